/*
 * Pairs a resource name with its type so ResourceIds can resolve it.
 */
package com.pingan.jkframe.resource;

public interface ResourceId {

	String getName();

	ResourceType getType();
}

/*
 * Lets a type expose its identifier as a BaseId subtype.
 */
package com.pingan.jkframe.data;

public interface WithId<T extends BaseId> {

	public T getId();
}

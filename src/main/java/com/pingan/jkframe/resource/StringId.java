/*
 * String resource names; each constant's name is resolved under the string type.
 */
package com.pingan.jkframe.resource;

public enum StringId implements ResourceId {

	jkframe_app_name;

	private String name = name();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.string;
	}
}

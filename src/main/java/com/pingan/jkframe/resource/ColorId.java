/*
 * Color resource names; each constant's name is the resource name looked up at runtime.
 */
package com.pingan.jkframe.resource;

public enum ColorId implements ResourceId {

	jkframe_title_text;

	private String name = name();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.color;
	}
}

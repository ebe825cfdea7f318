/*
 * Dimension resource names for the title bar; ResourceIds resolves each constant's name under the
 * dimen type.
 */
package com.pingan.jkframe.resource;

public enum DimenId implements ResourceId {

	jkframe_titlebar_title_text_size,

	jkframe_titlebar_title_max_width;

	private String name = name();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.dimen;
	}
}

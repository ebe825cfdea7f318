/*
 * Raw resource names; the constant's name is looked up under the raw type.
 */
package com.pingan.jkframe.resource;

public enum RawId implements ResourceId {

	/**
	 * api元数据
	 */
	jkframe_api_meta;


	private String name = name();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.raw;
	}

}

/*
 * Drawable resource names resolved through ResourceIds.
 */
package com.pingan.jkframe.resource;

public enum DrawableId  implements ResourceId {

	/**
	 * 通用标题栏底色
	 */
	jkframe_title_bar_bg,
	/**
	 * 三方平台标题栏底色
	 */
	jkframe_title_bar_thirdparty_bg,
	/**
	 * 标题栏阴影
	 */
	jkframe_title_bar_shadow,
	/**
	 * 加载中图标
	 */
	jkframe_progress_loading;


	/**
	 * Caches the constant name, which is what the lookup passes, so renaming a constant changes
	 * which drawable resolves.
	 */
	private String name = name();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.drawable;
	}
}

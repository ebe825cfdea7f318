/*
 * Identifies a title bar item kind and the TitleBarItemView subclass that implements it.
 */
package com.pingan.jkframe.view.titlebar;

public interface TitleBarItemEnum {
	public Class<? extends TitleBarItemView> getItemView();
}

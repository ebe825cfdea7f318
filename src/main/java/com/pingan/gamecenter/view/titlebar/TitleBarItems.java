/*
 * Lists the title-bar item kinds and maps each one to the view class that renders it. Each of
 * those classes passes its own constant back to the base constructor, so the enum and the views
 * point at each other one to one.
 */
package com.pingan.gamecenter.view.titlebar;

import com.pingan.jkframe.view.titlebar.TitleBarItemEnum;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

public enum TitleBarItems implements TitleBarItemEnum {
	TITLE_BACK(TitleBackButton.class),
	BACK(BackButton.class),
	AGREE(AgreeButton.class),
	THIRDPARTY_BACK(TitleThirdPartyBackButton.class),
	THIRDPARTY_HOME(TitleThirdPartyHomeButton.class),
	THIRDPARTY_RELOAD(TitleThirdPartyReloadButton.class);
	
	private final Class<? extends TitleBarItemView> itemView;
	private TitleBarItems(Class<? extends TitleBarItemView> itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public Class<? extends TitleBarItemView> getItemView() {
		return itemView;
	}
	
	
}

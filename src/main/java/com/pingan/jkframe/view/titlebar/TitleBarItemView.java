/*
 * Base class for one title bar item. Subclasses supply the view and its RelativeLayout placement.
 * TitleBarView reads both when it adds the item, and passes the item back to its listener on
 * clicks.
 */
package com.pingan.jkframe.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class TitleBarItemView {
	private final Context context;
	private final TitleBarItemEnum itemEnum;

	protected Context getContext() {
		return context;
	}

	protected TitleBarItemView(Context context, TitleBarItemEnum itemEnum) {
		super();
		this.context = context;
		this.itemEnum = itemEnum;
	}

	/**
	 * Returns false by default; subclasses override it to mark a back item.
	 */
	public boolean isBack() {
		return false;
	}

	public TitleBarItemEnum getItemEnum() {
		return itemEnum;
	}

	public abstract RelativeLayout.LayoutParams getLayoutParams();

	public abstract View getView();
}

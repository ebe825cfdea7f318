/*
 * Supplies the AGREE title-bar item, a text button on the right edge of a RelativeLayout bar. The
 * base item type gets its placement from getLayoutParams and a newly built button from getView.
 * The button's background, label and orange colour come from the game center's resource and colour
 * tables.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

public class AgreeButton extends TitleBarItemView {

	public AgreeButton(Context context) {
		super(context, TitleBarItems.AGREE);
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Converts 5 dip to pixels so the gap from the bar edge keeps the same physical size at
		// any screen density; both margins share the value.
		params.leftMargin = params.rightMargin = ViewUtil.dip2pixel(5);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
	}

	@Override
	public View getView() {
		Button button = new Button(getContext());
		button.setBackgroundResource(ResourceIds.getId(getContext(), DrawableId.button_bg));
		button.setText(Resources.getString(StringId.agree));
		button.setTextSize(16);
		button.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
		return button;
	}

	@Override
	public boolean isBack() {
		return true;
	}

}

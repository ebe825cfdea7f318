/*
 * Supplies the THIRDPARTY_BACK item, an image button pinned left with a 15 dip inset and centred
 * vertically. It is drawn without the default button background.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

public class TitleThirdPartyBackButton extends TitleBarItemView {

	public TitleThirdPartyBackButton(Context context) {
		super(context, TitleBarItems.THIRDPARTY_BACK);
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = ViewUtil.dip2pixel(15);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
	}

	@Override
	public View getView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceIds.getId(getContext(), DrawableId.button_thirdparty_back));
		button.setBackgroundDrawable(null);
		// setPadding takes raw pixels, so unlike the dip margin this 5-pixel side padding shrinks
		// physically on denser screens; it widens the wrap-content button around the image.
		button.setPadding(5, 0, 5, 0);
		return button;
	}

	@Override
	public boolean isBack() {
		return true;
	}

}

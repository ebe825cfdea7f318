/*
 * Supplies the THIRDPARTY_HOME item, an image button at the right edge of the bar, inset 15 dip
 * and centred vertically. The default background is removed so only the icon is drawn.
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

public class TitleThirdPartyHomeButton extends TitleBarItemView {

	public TitleThirdPartyHomeButton(Context context) {
		super(context, TitleBarItems.THIRDPARTY_HOME);
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 15 dip right inset mirrors the back button's left inset. The reload button's 70 dip
		// inset is measured from the same edge, which leaves a 55 dip band for this button.
		params.rightMargin = ViewUtil.dip2pixel(15);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
	}

	@Override
	public View getView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceIds.getId(getContext(), DrawableId.button_thirdparty_home));
		button.setBackgroundDrawable(null);
		button.setPadding(5, 0, 5, 0);
		return button;
	}

	@Override
	public boolean isBack() {
		return true;
	}

}

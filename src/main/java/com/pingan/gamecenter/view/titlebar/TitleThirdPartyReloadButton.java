/*
 * Supplies the THIRDPARTY_RELOAD item, an image-only button on the right side of the bar, set in
 * far enough from the edge to sit left of the home button. isBack is not overridden here, so its
 * value comes from the base item type.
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

public class TitleThirdPartyReloadButton extends TitleBarItemView {

	public TitleThirdPartyReloadButton(Context context) {
		super(context, TitleBarItems.THIRDPARTY_RELOAD);
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This button and the home button both align to the parent's right edge, so only their
		// margins separate them: 70 dip here against 15 dip there.
		params.rightMargin = ViewUtil.dip2pixel(70);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
	}

	@Override
	public View getView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceIds.getId(getContext(), DrawableId.button_thirdparty_reload));
		button.setBackgroundDrawable(null);
		button.setPadding(5, 0, 5, 0);
		return button;
	}

}

/*
 * Supplies the BACK title-bar item, an image-only button pinned to the bar's left edge and centred
 * vertically, with no margin.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

public class BackButton extends TitleBarItemView {

	public BackButton(Context context) {
		super(context, TitleBarItems.BACK);
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
	}

	@Override
	public View getView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceIds.getId(getContext(), DrawableId.button_back_bg));
		// Clearing the background removes the platform's default button frame, so only the
		// back-arrow image is drawn and its size alone sets the wrap-content width.
		button.setBackgroundDrawable(null);
		
		return button;
	}

	@Override
	public boolean isBack() {
		return true;
	}

}

/*
 * Supplies the TITLE_BACK item: a back arrow and a bold white caption laid out side by side at the
 * left of the bar. The constructor's caption is applied only when getView builds the row.
 * setTextContent later rewrites it through the TextView that getView keeps.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

public class TitleBackButton extends TitleBarItemView {
	private String title;
	/**
	 * Set only inside getView, so it is null until the view has been built, and each getView call
	 * replaces it with the newest TextView.
	 */
	private TextView titleView;

	public TitleBackButton(Context context, String title) {
		super(context, TitleBarItems.TITLE_BACK);
		this.title = title;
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
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView buttonView = new ImageView(getContext());
		buttonView.setImageResource(ResourceIds.getId(getContext(), DrawableId.button_back_bg));
		layout.addView(buttonView);
		titleView = new TextView(getContext());
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(title);
		// Fake bold thickens the glyph strokes in the paint itself, so no bold typeface is needed.
		titleView.getPaint().setFakeBoldText(true);
		layout.addView(titleView);

		return layout;
	}

	@Override
	public boolean isBack() {
		return true;
	}
	
	/**
	 * getView must have run first; before that titleView is null and this call throws
	 * NullPointerException.
	 */
	public void setTextContent(String content){
		titleView.setText(content);
	}
}

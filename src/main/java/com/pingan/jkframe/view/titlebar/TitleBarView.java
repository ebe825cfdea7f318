/*
 * A RelativeLayout title bar that picks one of two background drawables and takes its height from
 * that drawable. It centers a marquee title and adds items supplied by the caller. Every item view
 * gets this bar as its click listener, and a view-to-item map lets onClick pass the matching
 * TitleBarItemView to the registered listener. Title clicks go to a separate callback. The
 * constructor sets the background, then the title, then the items, so the title view is added
 * before any item view.
 */
package com.pingan.jkframe.view.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.pingan.jkframe.resource.ColorId;
import com.pingan.jkframe.resource.DimenId;
import com.pingan.jkframe.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.view.MarqueeTextView;

import java.util.Map;

@SuppressLint("ViewConstructor")
public class TitleBarView extends RelativeLayout implements View.OnClickListener {
	public static interface OnTitleBarClickListener {
		public void onTitleBarItemClicked(TitleBarItemView itemView);

		public void onTitleBarTitleClicked();
	}

	private TextView titleView;
	private OnTitleBarClickListener clickListener;
	/**
	 * Maps each item's view to its item so that onClick can report which item was tapped.
	 */
	private final Map<View, TitleBarItemView> itemViews = Maps.newHashMap();
	/**
	 * Stays 0 if no background drawable was loaded.
	 */
	private int titlebarHeight;
	
	public int getTitlebarHeight() {
		return titlebarHeight;
	}

	@SuppressWarnings("deprecation")
	public TitleBarView(Context context, String title, boolean isThirdParty,
			TitleBarItemView... items) {
		super(context);
		Drawable drawable = null;
		// Third-party bars use a separate background. In either case its intrinsic height becomes
		// the bar height; for example, a drawable 48 pixels high gives titlebarHeight 48.
		if (isThirdParty) {
			drawable = this.getResources()
					.getDrawable(
							ResourceIds.getId(context,
									DrawableId.jkframe_title_bar_thirdparty_bg));
		} else {
			drawable = this.getResources().getDrawable(
					ResourceIds.getId(context, DrawableId.jkframe_title_bar_bg));
		}
		if (drawable != null) {
			titlebarHeight = drawable.getIntrinsicHeight();
			setBackgroundDrawable(drawable);
		}
		setTitle(title);
		setItems(items);
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			// Only views registered in setItems have this bar as their listener, so the lookup
			// finds their item. The title has its own listener.
			clickListener.onTitleBarItemClicked(itemViews.get(view));
		}
	}

	/**
	 * Adds to any items already present and never removes them. A null array or null entries are
	 * skipped.
	 */
	public void setItems(TitleBarItemView... items) {
		if (items != null) {
			for (TitleBarItemView item : items) {
				if (item != null) {
					LayoutParams params = item.getLayoutParams();
					View view = item.getView();
					view.setOnClickListener(this);
					// When the item gives no LayoutParams, addView falls back to the layout's
					// default wrap-content parameters.
					if (params != null) {
						addView(view, params);
					} else {
						addView(view);
					}
					itemViews.put(view, item);
				}
			}
		}
	}

	public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
		clickListener = listener;
	}

	public void setTitle(CharSequence title) {
		// The title view is created and styled only on the first call; later calls just replace
		// the text.
		if (titleView == null) {
			int titleColor = this
					.getResources()
					.getColor(
							ResourceIds.getId(getContext(),
									ColorId.jkframe_title_text));
			int titleTextSize = this.getResources().getDimensionPixelSize(
					ResourceIds.getId(getContext(),
							DimenId.jkframe_titlebar_title_text_size));
			int titleMaxWidth = this.getResources().getDimensionPixelSize(
					ResourceIds.getId(getContext(),
							DimenId.jkframe_titlebar_title_max_width));
			titleView = new MarqueeTextView(getContext());
			titleView.setTextColor(titleColor);
			// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
			// being scaled a second time.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			titleView.setMaxWidth(titleMaxWidth);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The title stays centered, while the item views are placed by their own layout rules,
			// and the max width limits how far the title spreads.
			params.addRule(CENTER_IN_PARENT);
			addView(titleView, params);
			titleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onTitleBarTitleClicked();
					}
				}
			});
		}
		titleView.setText(title);
	}
}

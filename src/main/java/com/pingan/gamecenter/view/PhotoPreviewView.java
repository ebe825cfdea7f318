/*
 * Shows one bitmap inside a vertical layout that fills the view, scaled with FIT_CENTER so it fits
 * while keeping its aspect ratio. The constructor builds the layout, and setImage then puts in a
 * bitmap and can be called again to replace it.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.jkframe.util.ViewUtil;

@SuppressLint("ViewConstructor")
public class PhotoPreviewView extends BaseActivityView {
	private ImageView imageView;

	public PhotoPreviewView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void init(Context context) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.PARAM_FILL_PARENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		addView(layout);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(ViewUtil.PARAM_FILL_PARENT);
		layout.addView(imageView);

	}

	/**
	 * imageView exists only after init, so call this after construction.
	 */
	public void setImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}

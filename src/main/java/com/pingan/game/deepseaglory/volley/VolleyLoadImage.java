/*
 * Loads a remote image into an ImageView through the shared VolleyClient.
 */
package com.pingan.game.deepseaglory.volley;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.pingan.gamecenter.volley.VolleyClient;
import com.pingan.jkframe.util.StringUtil;

/**
 * 网络图片加载
 */
public class VolleyLoadImage {

	/**
	 * 加载网络图标到ImageView，图片经共享的图片缓存
	 */
	public static void setIconImage(Context context, ImageView imageView, String url) {
		// A null or empty URL returns without touching the ImageView, so it keeps whatever it
		// showed before.
		if (StringUtil.isNullOrEmpty(url)) {
			return;
		}
		// Resource ids of 0 mean no default or error image is set. The view changes only when the
		// bitmap arrives.
		VolleyClient.getInstance(context).doGetRemoteImage(url, ImageLoader.getImageListener(imageView, 0, 0));
	}
}

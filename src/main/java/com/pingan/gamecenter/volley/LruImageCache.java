/*
 * Holds decoded bitmaps in memory for Volley's ImageLoader, keyed by the string the loader passes.
 * It evicts the least recently used bitmaps once their total byte size exceeds an eighth of the
 * heap limit. One shared instance is created on the first getInstance call.
 */
package com.pingan.gamecenter.volley;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class LruImageCache implements ImageLoader.ImageCache {
	
	/**
	 * Instance fields are set before the constructor body runs, so this value is ready when the
	 * LruCache is built; a 64 MB heap limit gives 8 MB.
	 */
	private final int maxSize = (int)(Runtime.getRuntime().maxMemory() /8);
	private static LruImageCache instance = null;
	
	public static final LruImageCache getInstance(){
		if(instance == null){
			instance = new LruImageCache();
		}
		
		return instance;
	}
	
	private LruCache<String, Bitmap> cache;
	
	private LruImageCache(){
		cache = new LruCache<String, Bitmap>(maxSize){
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

			protected int bitmapSize(String key, Bitmap bitmap) {
				// Bytes per row times rows gives the pixel memory, in the same unit as maxSize; a
				// 100x100 ARGB_8888 bitmap has 400-byte rows and so counts as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
        };
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}

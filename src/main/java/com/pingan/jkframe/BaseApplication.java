package com.pingan.jkframe;

import android.app.Application;

import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ViewUtil;

public abstract class BaseApplication extends Application {

	/**
	 * Final so subclasses cannot skip this setup; their own work goes in onInit, which runs only
	 * after the utilities and the cache folder are set.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();

		// init base util
		ViewUtil.init(this);

		// init api service meta
		ApiServiceMeta.init(this);

		// init application folder name
		String folderName = getApplicationCacheFolder();
		if (StringUtil.isNullOrEmpty(folderName)) {
			LogUtil.w("application cache folder is empty. use default value '.jkframe_cache/' instead.");
		} else {
			// A trailing slash is always added before storing, e.g. "cache" becomes "cache/".
			if (!folderName.endsWith("/")) {
				folderName += "/";
			}

			FileUtil.setAppFolder(folderName);
		}

		onInit();
	}

	/**
	 * @return application cache folder name. if null or empty, default
	 *         ".jkframe_cache" will be used.
	 */
	protected abstract String getApplicationCacheFolder();

	/**
	 * init application.
	 */
	protected abstract void onInit();

}

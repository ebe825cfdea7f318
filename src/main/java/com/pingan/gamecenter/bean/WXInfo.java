/*
 * Holds one process-wide IWXAPI handle. init creates it with the given app ID using GameCenter's
 * application context and registers that ID. getInstance throws until init has run, and any later
 * init calls are ignored.
 */
package com.pingan.gamecenter.bean;

import com.pingan.gamecenter.GameCenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXInfo {
	private static WXInfo instance;

	public static WXInfo getInstance() {
		if (instance == null) {
			throw new RuntimeException("Please initialize in Application first!");
		}
		return instance;
	}

	public static void init(String wxAppId) {
		if (instance == null) {
			instance = new WXInfo(wxAppId);

		}

	}

	private IWXAPI api;

	public IWXAPI getApi() {
		return api;
	}

	private String wxAppId;

	private WXInfo(String wxAppId) {
		this.wxAppId = wxAppId;
		api = WXAPIFactory.createWXAPI(GameCenter.getAppContext(), wxAppId);
		api.registerApp(wxAppId);

	}

	public String getWxAppId() {
		return wxAppId;
	}

}

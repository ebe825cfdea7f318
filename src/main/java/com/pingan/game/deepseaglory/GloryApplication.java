/*
 * Runs once per process to set up the app-wide libraries. The instance field is set first so other
 * code can reach the Application. The jkframe view and API metadata come next, then the game
 * centre, home page, WeChat, analytics and encrypter setup, and finally logging.
 */
package com.pingan.game.deepseaglory;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.bean.GameInfo;
import com.pingan.gamecenter.bean.WXInfo;
import com.pingan.gamecenter.manager.IdleApplication;
import com.pingan.gamecenter.manager.LogManager;
import com.pingan.gamecenter.util.WanLiTongUtil;
import com.pingan.jkframe.analysis.AnalysisUtil;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.util.ViewUtil;

/**
 * 深海荣耀的Application：在IdleApplication（设备信息、应用目录、百度统计）之后初始化各个库。
 */
public class GloryApplication extends IdleApplication {

	// 游戏中心分配给本应用的appKey与区服
	private static final String APP_KEY = "deepseaglory";
	/**
	 * Passed to GameCenter.init as its server id.
	 */
	private static final String SERVER_ID = "1";

	// 大厅首页在jkframe_api_meta.xml中的名称
	private static final String HOME_API_NAME = "GameHallUrl";

	/**
	 * Null until onCreate has run, so getInstance must not be called before the Application is
	 * created.
	 */
	private static GloryApplication instance;

	public static GloryApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// 与jkframe的BaseApplication相同的初始化
		ViewUtil.init(this);
		// Must come before GameInfo.init below, which looks up HOME_API_NAME in this metadata.
		ApiServiceMeta.init(this);

		// 渠道号与微信appId来自manifest的meta-data（TD_CHANNEL_ID、WX_APP_ID）
		GameCenter.init(this, APP_KEY, SERVER_ID, getDeviceInfo().getChannelId(), true);
		GameInfo.init(ApiServiceMeta.getApiServiceMeta(HOME_API_NAME));
		WXInfo.init(getDeviceInfo().getWxAppId());
		AnalysisUtil.initBaiduAnalysisClient(this);
		WanLiTongUtil.createEncrypter(this);
		LogManager.setEnable(true);
	}
}

/*
 * Parses game settings out of an API service URL once and keeps them in one shared instance. init
 * builds that instance from the first non-null ApiServiceMeta; later calls and a null argument are
 * ignored, and getInstance throws until then. The constructor steps run in a fixed order because
 * mediaSource needs projectName and trackU needs channelId. GameCenter must already hold a channel
 * ID and an app context.
 */
package com.pingan.gamecenter.bean;

import android.content.Context;

import com.pingan.gamecenter.GameCenter;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏信息类
 * 
 */
public class GameInfo {

	private boolean test;
	private String gameHost;
	private String projectName;
	private String channelId;
	private String mediaSource;
	private String appName;
	private String trackU;
	private ApiServiceMeta apiServiceMeta;
	private static GameInfo instance;

	private GameInfo(ApiServiceMeta apiServiceMeta) {
		this.apiServiceMeta = apiServiceMeta;
		initTestMode();
		parseGameHost();
		parseProjectName();
		initMediaSource();
		parseAppName();
		initTrackU();
	}

	/**
	 * Test mode is on only when the type equals the literal sb; a null type compares false.
	 */
	private void initTestMode() {
		// 当前是否开启测试模式
		test = "sb".equals(ApiServiceMeta.getType());
	}

	private void parseGameHost() {
		// 解析出游戏host
		Pattern pattern = Pattern.compile("(?:http|https)://.+?[/?]");
		Matcher matcher = pattern.matcher(apiServiceMeta.getUrl());
		if (matcher.find()) {
			gameHost = matcher.group();
			gameHost = gameHost.replace('?', '/');
		} else {
			// gameHost Matcher Error! Please check the jkframe_api_meta.xml
			// file
			throw new RuntimeException(
					"gameHost Matcher Error! Please check the jkframe_api_meta.xml file");
		}
	}

	private void parseProjectName() {
		// game_xxx
		// 项目名默认为空
		projectName = "";
		String url = apiServiceMeta.getUrl();
		// The trailing & is required, so act=game_Ddz&appName=x yields ddz, but a URL ending in
		// act=game_Ddz leaves the name empty.
		Pattern pattern = Pattern.compile("act=game_(\\w+)&");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			projectName = matcher.group(1).toLowerCase();
		}
	}

	private void initMediaSource() {
		if (StringUtil.isNullOrEmpty(GameCenter.getChannelId())) {
			// Please initialize GameCenter first!
			throw new RuntimeException("Please initialize GameCenter first!");
		}
		// 渠道号处理(删除.-_并小写)，拼接上项目名
		channelId = GameCenter.getChannelId().replaceAll("[.\\-_]", "")
				.toLowerCase();
		// For channel Store-A_1.0 and project ddz, channelId becomes storea10 and mediaSource
		// becomes storea10ddz.
		mediaSource = channelId + projectName;
	}

	private void parseAppName() {
		// 游戏名默认为空 appName=xxx
		appName = "";
		String url = apiServiceMeta.getUrl();
		Pattern pattern = Pattern.compile("appName=(\\w+)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			appName = matcher.group(1).toLowerCase();
		}
	}

	private void initTrackU() {
		Context context = GameCenter.getAppContext();
		if (context == null) {
			// Please initialize GameCenter first!
			throw new RuntimeException("Please initialize GameCenter first!");
		}
		// For package com.example.game and that channel this gives comexamplegame_storea10.
		trackU = context.getPackageName().replaceAll("[.\\-_]", "").toLowerCase()
				+ "_" + channelId;
	}

	public static GameInfo getInstance() {
		if (instance != null) {
			return instance;
		} else {
			throw new RuntimeException("Please initialize in Application first!");
		}
	}

	public static void init(ApiServiceMeta apiServiceMeta) {
		if (apiServiceMeta != null && instance == null) {
			instance = new GameInfo(apiServiceMeta);
		}
	}

	public ApiServiceMeta getApiServiceMeta() {
		return apiServiceMeta;
	}

	public String getAppName() {
		return appName;
	}

	public String getGameHost() {
		return gameHost;
	}

	public String getMediaSource() {
		return mediaSource;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getTrackU() {
		return trackU;
	}

	public boolean isTest() {
		return test;
	}
}

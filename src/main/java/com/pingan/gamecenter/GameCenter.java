/*
 * Holds the game centre settings in static fields. init sets them once from the Application, and
 * the static getters read them from anywhere. init must run first, because every getter returns
 * null or false before that, and exit needs the stored context.
 */
package com.pingan.gamecenter;

import android.content.Context;
import android.content.Intent;

import com.pingan.jkframe.BaseIntentAction;

/**
 * 游戏中心的接入配置，由Application在启动时调用init设置。
 */
public class GameCenter {

	/**
	 * Holds the application context and not the caller's own context, so an Activity passed in is
	 * not kept alive.
	 */
	private static Context appContext;

	private static String appKey;

	private static String serverId;

	private static String channelId;

	private static boolean wxShare;

	private GameCenter() {
	}

	public static void init(Context context, String appKey, String serverId, String channelId, boolean wxShare) {
		GameCenter.appContext = context.getApplicationContext();
		GameCenter.appKey = appKey;
		GameCenter.serverId = serverId;
		GameCenter.channelId = channelId;
		GameCenter.wxShare = wxShare;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getServerId() {
		return serverId;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static boolean isWxShare() {
		return wxShare;
	}

	/**
	 * 退出游戏中心：每个BaseActivity收到此广播后关闭自己。
	 */
	public static void exit() {
		// Uses the context stored by init, so calling exit before init throws a
		// NullPointerException.
		appContext.sendBroadcast(new Intent(BaseIntentAction.BROADCAST_APP_EXIT));
	}
}

/*
 * Passes the connectivity check through to the game centre's Util.CheckConnection.
 */
package com.pingan.game.deepseaglory.util;

import android.content.Context;

import com.pingan.gamecenter.util.Util;

/**
 * 网络工具类
 */
public class NetworkUtil {

	/**
	 * 检查是否有可用网络
	 */
	public static boolean CheckConnection(Context context) {
		return Util.CheckConnection(context);
	}
}

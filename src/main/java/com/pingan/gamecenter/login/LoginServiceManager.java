/*
 * Enum singleton whose constructor fills an EnumMap with one service per supported type, WanLiTong
 * and YiZhangTong. getLoginService is a plain lookup that returns null for a type without an
 * entry.
 */
package com.pingan.gamecenter.login;

import java.util.EnumMap;
import java.util.Map;

/**
 * 每种登录类型共用一个LoginService。
 */
public enum LoginServiceManager {

	// 单例
	INSTANCE;

	private final Map<LoginService.Type, LoginService> services = new EnumMap<LoginService.Type, LoginService>(LoginService.Type.class);

	private LoginServiceManager() {
		services.put(LoginService.Type.WAN_LI_TONG, new WanLiTongLoginService());
		services.put(LoginService.Type.YI_ZHANG_TONG, new YiZhangTongLoginService());
	}

	public LoginService getLoginService(LoginService.Type type) {
		return services.get(type);
	}
}

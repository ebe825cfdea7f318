/*
 * A serializable game-centre user. The token, name, partner name and mobile have getters only. The
 * icon map can also be set or cleared.
 */
package com.pingan.gamecenter.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 游戏中心的登录用户，由服务端的user_info或页面传来的JSON生成。
 */
public class GameUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;

	private String name;

	private String parterUserName;

	private String mobile;

	// 头像列表
	private Map<String, String> icons;

	/**
	 * 只带头像列表的用户，用于把上传结果交给调用方。
	 */
	public static GameUser fakeUser(Map<String, String> iconList) {
		// Every field except icons stays null. The map is stored as given, not copied.
		GameUser user = new GameUser();
		user.icons = iconList;
		return user;
	}

	public String getToken() {
		return token;
	}

	public String getName() {
		return name;
	}

	public String getParterUserName() {
		return parterUserName;
	}

	public String getMobile() {
		return mobile;
	}

	public Map<String, String> getIcons() {
		return icons;
	}

	/**
	 * Replaces the whole map. The caller's map is stored by reference.
	 */
	public void setIconList(Map<String, String> iconList) {
		this.icons = iconList;
	}

	public void clearIconList() {
		this.icons = null;
	}
}

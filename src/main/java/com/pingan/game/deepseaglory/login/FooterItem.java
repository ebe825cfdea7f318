/*
 * Data holder for one footer entry: a name, either a local drawable id or a remote image URL, a
 * URL and a login type.
 */
package com.pingan.game.deepseaglory.login;

public class FooterItem {
	private String name;
	private String url;
	private String imgUrl;
	/**
	 * 0, the int default, means no local drawable; FooterListAdapter then loads imgUrl instead.
	 */
	private int resourceId;
	private LoginType loginType;

	/**
	 * Leaves every field at its default, including a null loginType.
	 */
	public FooterItem() {
		super();
	}

	/**
	 * Leaves url and imgUrl null and marks the entry NATIVE.
	 */
	public FooterItem(String name, int resourceId) {
		super();
		this.name = name;
		this.resourceId = resourceId;
		this.loginType = LoginType.NATIVE;
	}

	public FooterItem(String name, String url, String imgUrl,
			LoginType loginType) {
		super();
		this.name = name;
		this.url = url;
		this.imgUrl = imgUrl;
		this.loginType = loginType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public String getName() {
		return name;
	}

	public int getResourceId() {
		return resourceId;
	}

	public String getUrl() {
		return url;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public enum LoginType {
		NATIVE, MAIN, OTHER
	}
}

/*
 * Models the serverInfo response. The SSO key sits inside the nested Configs, which is null when
 * absent.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 由sid换取的服务信息，code为"0000"时configs带ssoKey
 */
public class ServerInfoEntry {
	private String code;
	private Configs configs;

	public String getCode() {
		return code;
	}

	public Configs getConfigs() {
		return configs;
	}

	/**
	 * Static so that reflection can create it without an outer instance.
	 */
	public static class Configs {
		private String ssoKey;

		public String getSsoKey() {
			return ssoKey;
		}
	}
}

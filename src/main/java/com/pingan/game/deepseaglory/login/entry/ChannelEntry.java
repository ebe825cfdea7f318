/*
 * Models the channel-list response. Each Channel has an id, a display name and an icon path. The
 * fields are filled by reflection.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 第三方登录渠道列表
 */
public class ChannelEntry {
	private String errorCode;
	private Channel[] channels;

	public String getErrorCode() {
		return errorCode;
	}

	public Channel[] getChannels() {
		return channels;
	}

	/**
	 * Nested and static so it can be built by reflection without an outer instance.
	 */
	public static class Channel {
		private String channel;
		private String name;
		private String path;

		public String getChannel() {
			return channel;
		}

		public String getName() {
			return name;
		}

		/**
		 * 渠道图标地址
		 */
		public String getPath() {
			return path;
		}
	}
}

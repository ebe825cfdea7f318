/*
 * Enum singleton that lazily builds one ApiServiceClient from a Gson instance and registers a
 * DesEncrypter over DES_KEY as its response decrypter. getClient is synchronized, so concurrent
 * first calls still create and configure a single shared client.
 */
package com.pingan.gamecenter.http;

import com.pingan.gamecenter.encrypt.DesEncrypter;
import com.pingan.jkframe.api.ApiServiceClient;
import com.pingan.jkframe.gson.GsonFactory;

/**
 * 所有请求线程共用的ApiServiceClient，游戏中心的响应用DES_KEY解密。
 */
public enum ApiServiceClientManager {

	// 单例
	INSTANCE;

	/**
	 * 游戏中心接口的AES密钥（16字节），服务端用同一个密钥加密响应。
	 */
	public static final byte[] DES_KEY = "1357924680135792".getBytes();

	private ApiServiceClient client;

	/**
	 * 首次调用时创建。枚举常量先于DES_KEY初始化，所以不能在构造方法里创建。
	 */
	public synchronized ApiServiceClient getClient() {
		if (client == null) {
			client = new ApiServiceClient(new GsonFactory().create());
			client.addResponseDecrypter(new DesEncrypter(DES_KEY));
		}
		return client;
	}
}

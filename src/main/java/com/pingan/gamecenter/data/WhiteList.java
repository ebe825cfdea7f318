/*
 * Holds the list of allowed host names, filled by reflection.
 */
package com.pingan.gamecenter.data;

import java.util.List;

/**
 * 允许访问的域名白名单。
 */
public class WhiteList {

	private List<String> host_list;

	public List<String> getHost_list() {
		return host_list;
	}
}

/*
 * Immutable event carrying one URL, stored exactly as given, null included.
 */
package com.pingan.gamecenter.event;

public class GoUrlEvent {

	private final String url;

	public GoUrlEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

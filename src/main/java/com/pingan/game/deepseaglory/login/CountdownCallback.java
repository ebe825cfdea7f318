/*
 * Single-method listener receiving an enabled flag together with a status message.
 */
package com.pingan.game.deepseaglory.login;

public interface CountdownCallback {
	
	public void updateStatus(boolean enabled, String msg);
}

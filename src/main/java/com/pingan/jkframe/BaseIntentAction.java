/*
 * Builds namespaced intent action and broadcast names by prefixing a given name with a fixed
 * dotted string, so subclasses can declare their own constants the same way.
 */
package com.pingan.jkframe;

public abstract class BaseIntentAction {

	public static final String BROADCAST_APP_EXIT = generateBroadcastName("BROADCAST_APP_EXIT");

	protected static String generateActionName(String actionName) {
		return "com.pingan.jinke.frame.intent.action." + actionName;
	}

	protected static String generateBroadcastName(String broadcastName) {
		return "com.pingan.jinke.frame.intent.broadcast." + broadcastName;
	}

	protected BaseIntentAction() {
		super();
	}
}

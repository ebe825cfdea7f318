// Stand-in for the iFlytek MSC speech SDK's setup: createUtility must run before a recognizer exists.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	static SpeechUtility getUtility() {
		return utility;
	}
}

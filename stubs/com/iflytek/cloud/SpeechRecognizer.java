// Stand-in for the iFlytek MSC cloud speech recognizer. There is no microphone or cloud engine:
// what the user says is handed in by hear(words); stopListening then reports the end of speech and
// the dictation result, or the "no speech" error when nothing was heard.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	public static final int ERROR_NO_SPEECH = 10118;

	private static String heard;
	private RecognizerListener listener;

	/**
	 * Null until SpeechUtility.createUtility has run. The init listener is not used.
	 */
	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		return SpeechUtility.getUtility() == null ? null : new SpeechRecognizer();
	}

	/**
	 * What the microphone picks up during the current or next session.
	 */
	public static void hear(String words) {
		heard = words;
	}

	/**
	 * The stand-in has one engine, language and result form (cloud, zh_cn, json); parameters are
	 * accepted and not used.
	 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(RecognizerListener recognizerListener) {
		listener = recognizerListener;
		listener.onBeginOfSpeech();
		return 0;
	}

	public void stopListening() {
		if (listener == null) {
			return;
		}
		RecognizerListener l = listener;
		listener = null;
		String words = heard;
		heard = null;
		l.onEndOfSpeech();
		if (words == null || words.isEmpty()) {
			l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
			return;
		}
		try {
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws",
					new JSONArray().put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words)))));
			l.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			l.onError(new SpeechError(ERROR_NO_SPEECH, e.getMessage()));
		}
	}
}

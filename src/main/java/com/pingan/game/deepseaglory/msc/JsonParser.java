/*
 * Extracts the recognized text from a dictation result in JSON form.
 */
package com.pingan.game.deepseaglory.msc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听写结果解析
 */
public class JsonParser {

	/**
	 * 拼接听写结果中每个词的第一个候选，如 {"ws":[{"cw":[{"w":"你好"}]}]} 得到 "你好"
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each word is kept. An empty cw array makes
				// getJSONObject throw, which ends the loop.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On bad JSON the result is the text appended so far, which may be empty. The method
			// never returns null.
			e.printStackTrace();
		}
		return ret.toString();
	}
}

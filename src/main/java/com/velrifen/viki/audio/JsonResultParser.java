/*
 * Turns a recognition result JSON string into plain text, keeping only the top candidate of each
 * word slot.
 */
package com.velrifen.viki.audio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultParser {

	/**
	 * Joins the first candidate word ("w" of cw[0]) of each entry of "ws" in a dictation result,
	 * separated by single spaces, e.g. {"ws":[{"cw":[{"w":"hello"}]},{"cw":[{"w":"world"}]}]} gives
	 * "hello world". Bad JSON gives "".
	 */
	public static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w")).append(' ');
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Collapses runs of whitespace, including any inside words, and drops the trailing space.
		return text.toString().replaceAll("\\s+", " ").trim();
	}
}

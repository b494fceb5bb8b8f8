/*
 * Joins the first candidate word of every ws entry in order; a ws of two entries whose first cw
 * words are "ab" and "c" gives "abc".
 */
package com.telmelor.spacethreefaculty.app.index;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the words of one iFlytek dictation (IAT) result: ws[].cw[0].w joined in order.
 */
public class SpeechJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}

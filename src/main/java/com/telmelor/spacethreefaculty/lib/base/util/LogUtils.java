package com.telmelor.spacethreefaculty.lib.base.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logging facade over android.util.Log with one tag. Long messages (server responses)
 * are written in pieces, because logcat cuts a single entry at about 4000 characters.
 */
public class LogUtils {

    private static final String TAG = "SpaceThreeFaculty";
    private static final int CHUNK = 3000;

    /**
     * Any object: its String.valueOf, so null prints "null".
     */
    public static void v(Object message) {
        log(Log.VERBOSE, String.valueOf(message));
    }

    public static void debug(String message) {
        log(Log.DEBUG, message);
    }

    public static void info(String message) {
        log(Log.INFO, message);
    }

    public static void w(String message) {
        log(Log.WARN, message);
    }

    /**
     * A JSON object or array indented by two spaces; text that does not parse as JSON is logged
     * as it is.
     */
    public static void json(String json) {
        String text = String.valueOf(json);
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: keep the raw text
        }
        log(Log.DEBUG, text);
    }

    /**
     * Writes the text to standard output (on a device that is logcat's "System.out" tag).
     */
    public static void print(String message) {
        System.out.println(message);
    }

    private static void log(int priority, String message) {
        String text = message == null ? "null" : message;
        if (text.length() <= CHUNK) {
            Log.println(priority, TAG, text);
            return;
        }
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.println(priority, TAG, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }
}

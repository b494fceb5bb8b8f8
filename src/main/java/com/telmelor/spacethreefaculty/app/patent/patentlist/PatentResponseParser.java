/*
 * Turns a JSON response string into a map with the keys success, errorType, message and data. Each
 * value is read with optString, so a missing key maps to an empty string and a nested data object
 * becomes its JSON text.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatentResponseParser {


    public static Map<String, String> parseResponse(String json) {
        Map<String, String> map = new HashMap<>();
        if (null == json) return map;
        try {
            // A null input or text that is not a JSON object gives an empty map, because the
            // constructor throws before any put.
            JSONObject jsonObject = new JSONObject(json);
            map.put("success", jsonObject.optString("success"));
            map.put("errorType", jsonObject.optString("errorType"));
            map.put("message", jsonObject.optString("message"));
            map.put("data", jsonObject.optString("data"));
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}

package com.liulishuo.brick.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads of optional JSON fields: an absent (or non-numeric) number gives 0, an absent array null. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static int optInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static double optDouble(JSONObject json, String key) {
        return json.optDouble(key, 0);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}

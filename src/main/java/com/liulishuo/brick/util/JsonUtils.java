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

    /** The value as a string, or null when the key is absent or holds JSON null. */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** The value as an int, 0 when absent or not a number. */
    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    /** The value as a boolean ("true"/"false" strings too), false when absent. */
    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }
}

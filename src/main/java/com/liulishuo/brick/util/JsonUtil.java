package com.liulishuo.brick.util;

import org.json.JSONObject;

/** Reads of optional JSON fields that also take a missing object. */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** The value as a string; "" when the object is null or the key is absent. */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** The value as a string; "" when the object is null or the key is absent. */
    public static String getString(JSONObject json, String key) {
        return optString(json, key);
    }

    /** The value as an int; 0 when the object is null or the key is absent or not a number. */
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }
}

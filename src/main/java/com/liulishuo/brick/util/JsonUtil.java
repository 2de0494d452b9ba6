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
}

package com.liulishuo.brick.util;

import org.json.JSONObject;

/** Reads that never throw: a missing key, a JSON null or a null object give "". */
public final class JsonSafeHelper {

    private JsonSafeHelper() {
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}

package com.liulishuo.alix.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Strict reads of JSON fields; JsonSafeHelper holds the lenient ones. */
public class JsonUtil {

    /** The value as a string; throws when the key is missing. */
    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }
}

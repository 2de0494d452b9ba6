/*
 * Serializes any object to JSON with one shared Gson instance, returning an empty string for null.
 */
package com.liulishuo.alix.util;

import com.google.gson.Gson;

public class JsonHelper {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static String toString(Object object) {
        if (object != null) {
            return gson.toJson(object);
        }
        return "";
    }
}

/*
 * Reads a string value from an org.json object without ever throwing.
 */
package com.liulishuo.alix.util;

import org.json.JSONObject;

public class JsonSafeHelper {
    // Returns "" when the key is missing or holds the literal "null".
    public static String getStringSafe(JSONObject json, String key) {
        String value;
        try {
            value = json.getString(key);
            try {
                // compareTo is exact and case-sensitive, so "NULL" or "Null" pass through
                // unchanged.
                if (value.compareTo("null") == 0) {
                    value = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure here, including a missing key or a null json argument, yields "".
            value = "";
            e.printStackTrace();
        }
        return value;
    }
}

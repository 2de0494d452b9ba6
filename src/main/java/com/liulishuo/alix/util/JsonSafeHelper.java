package com.liulishuo.alix.util;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

import org.json.JSONObject;

public class JsonSafeHelper {
    private static transient /* synthetic */ boolean[] $jacocoData;

    // Returns "" when the key is missing or holds the literal "null".
    public static String getStringSafe(JSONObject json, String key) {
        String value;
        boolean[] probes = $jacocoInit();
        try {
            probes[31] = true;
            // Throws when the key is absent. A null json also throws here. Both cases reach the
            // outer catch, which returns "".
            value = json.getString(key);
            try {
                probes[32] = true;
                // compareTo is case-sensitive, so only the exact text "null" becomes "". For
                // example, "NULL" and "Null" are returned unchanged.
                if (value.compareTo("null") != 0) {
                    probes[33] = true;
                } else {
                    probes[34] = true;
                    value = "";
                }
                probes[35] = true;
            } catch (Exception e) {
                probes[36] = true;
                e.printStackTrace();
                probes[37] = true;
            }
        } catch (Exception e) {
            value = "";
            probes[36] = true;
            e.printStackTrace();
            probes[37] = true;
            probes[38] = true;
            return value;
        }
        probes[38] = true;
        return value;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-7610043218207415197L, "com/liulishuo/alix/util/JsonSafeHelper", 43);
        $jacocoData = probes;
        return probes;
    }
}

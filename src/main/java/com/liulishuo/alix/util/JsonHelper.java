package com.liulishuo.alix.util;

import com.google.gson.Gson;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public class JsonHelper {
    private static transient /* synthetic */ boolean[] $jacocoData;

    /**
     * A single Gson instance is reused for every call.
     */
    private static Gson gson;

    static {
        boolean[] probes = $jacocoInit();
        gson = new Gson();
        probes[10] = true;
    }

    public static String toString(Object object) {
        boolean[] probes = $jacocoInit();
        // A null object gives an empty string rather than the JSON literal "null" that Gson would
        // otherwise write.
        if (object != null) {
            probes[1] = true;
            String json = gson.toJson(object);
            probes[2] = true;
            return json;
        }
        probes[3] = true;
        return "";
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(2222877501206598652L, "com/liulishuo/alix/util/JsonHelper", 11);
        $jacocoData = probes;
        return probes;
    }
}

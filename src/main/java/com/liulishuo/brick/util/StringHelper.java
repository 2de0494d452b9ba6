package com.liulishuo.brick.util;

import java.util.List;

/** String helpers of the brick library. */
public final class StringHelper {

    private StringHelper() {
    }

    /** The items joined with the separator ("a,b" for [a, b] and ","); "" for a null or empty list. */
    public static String listToString(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}

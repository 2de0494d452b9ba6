package com.liulishuo.lingodarwin.center.util;

/** Numbers read from boxed fields (protobuf's optional ones): a missing value counts as 0. */
public final class NumberUtil {
    private NumberUtil() {
    }

    public static int safeValue(Integer value) {
        return value == null ? 0 : value;
    }
}

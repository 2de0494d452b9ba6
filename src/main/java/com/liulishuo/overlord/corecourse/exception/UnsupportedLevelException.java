/*
 * Unchecked exception with a formatted message: level 7 with msg "unit" gives "Unsupported level 7
 * inside unit".
 */
package com.liulishuo.overlord.corecourse.exception;

import java.util.Locale;

/**
 * 此异常发生在等级这个属性返回值超出预期的情况。
 */
public class UnsupportedLevelException extends RuntimeException {
    public UnsupportedLevelException(int lv, String msg) {
        super(String.format(Locale.ENGLISH, "Unsupported level %d inside %s",
                lv, msg));
    }
}

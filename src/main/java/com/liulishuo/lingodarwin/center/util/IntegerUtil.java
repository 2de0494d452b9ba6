/*
 * Turns a possibly null Integer into an int, with null giving 0.
 */
package com.liulishuo.lingodarwin.center.util;

public class IntegerUtil {
    public static int valueOrZero(Integer integer) {
        return integer != null ? integer : 0;
    }
}

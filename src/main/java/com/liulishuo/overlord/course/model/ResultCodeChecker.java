/*
 * Static test of whether a result code equals exactly -2.
 */
package com.liulishuo.overlord.course.model;

public class ResultCodeChecker {

    public static boolean isNegativeTwo(int resultCode) {
        return -2 == resultCode;
    }
}

package com.liulishuo.overlord.corecourse.util;

/**
 * Stars of a lesson result: a lesson is passed with at least one star (zero stars is the failed
 * result, as the result screen's header shows it).
 */
public class StarUtil {
    public static boolean isPassed(int starCount) {
        return starCount > 0;
    }
}

/*
 * Static helpers that compare a course type int against fixed values, plus one that builds a
 * prefixed id string.
 */
package com.liulishuo.overlord.course.model;

public class CourseTypeHelper {

    public static String withOnePrefix(String courseId) {
        // Plain string concatenation: "abc" becomes "1-abc", and a null id becomes "1-null".
        return "1-" + courseId;
    }

    public static boolean isTypeFiveOrEight(int courseType) {
        // True only for 5 or 8; for example, 6 and 7 both return false.
        return 5 == courseType || 8 == courseType;
    }

    public static boolean isTypeSeven(int courseType) {
        return 7 == courseType;
    }

    public static boolean isTypeOne(int courseType) {
        return 1 == courseType;
    }

    public static boolean isTypeTwo(int courseType) {
        return 2 == courseType;
    }

    public static boolean isTypeFour(int courseType) {
        return 4 == courseType;
    }
}

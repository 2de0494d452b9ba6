/*
 * Case-sensitive equality test of a name against "TermKlass"; null returns false.
 */
package com.liulishuo.overlord.course.model;

public class TermKlassMatcher {
    public static boolean isTermKlass(String klassName) {
        return "TermKlass".equals(klassName);
    }
}

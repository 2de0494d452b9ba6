/*
 * Singleton holder whose static add returns the int sum, which wraps around on overflow.
 */
package com.liulishuo.lingodarwin.exercise.matching;

public final class MatchingMath {
    public static final MatchingMath instance = new MatchingMath();

    private MatchingMath() {
    }

    public static final int add(int first, int second) {
        return first + second;
    }
}

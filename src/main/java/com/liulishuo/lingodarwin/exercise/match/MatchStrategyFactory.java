/*
 * Returns a new MatchResult.Positive when positive is true and a new MatchResult.Negative
 * otherwise, building a fresh instance on each call.
 */
package com.liulishuo.lingodarwin.exercise.match;

public final class MatchStrategyFactory {
    public static final MatchResult create(boolean positive) {
        return createInstance(positive);
    }

    private static final MatchResult createInstance(boolean positive) {
        return positive ? new MatchResult.Positive() : new MatchResult.Negative();
    }
}

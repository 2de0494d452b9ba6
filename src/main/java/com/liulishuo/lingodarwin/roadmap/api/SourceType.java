package com.liulishuo.lingodarwin.roadmap.api;

/**
 * What a check-in prize comes from: the daily check-in, the weekly target, or a new user's first one.
 * {@link #value} is the source type the lottery request sends (PrizeRequest).
 */
public enum SourceType {
    DAILY(1),
    WEEKLY(2),
    NEWBIE(3);

    public final int value;

    SourceType(int value) {
        this.value = value;
    }
}

/*
 * Replay availability with a numeric code read through getValue: NONE is 0 and OK is 1.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data;

public enum ReplayState {
    NONE(0),
    OK(1);

    private final int value;

    ReplayState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

/*
 * Replay states with fixed integer codes: NONE maps to 0 and OK maps to 1.
 */
package com.liulishuo.lingodarwin.corona.schedule.data;

public enum ReplayState {
    NONE(0),
    OK(1);
    
    private final int value;

    private ReplayState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

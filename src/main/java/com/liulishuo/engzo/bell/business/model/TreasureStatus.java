/*
 * Treasure states, each carrying a fixed int from 0 to 3 that getValue returns.
 */
package com.liulishuo.engzo.bell.business.model;

public enum TreasureStatus {
    UNKNOWN(0),
    LOCKED(1),
    UNLOCKED(2),
    FINISHED(3);
    
    private final int value;

    private TreasureStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

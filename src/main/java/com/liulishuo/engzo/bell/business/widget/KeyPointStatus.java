/*
 * Lists key point statuses, each with a fixed int value from 0 to 3 that matches its declaration
 * order.
 */
package com.liulishuo.engzo.bell.business.widget;

public enum KeyPointStatus {
    UNKNOWN(0),
    LOCKED(1),
    UNLOCKED(2),
    FINISHED(3);
    
    private final int value;

    private KeyPointStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

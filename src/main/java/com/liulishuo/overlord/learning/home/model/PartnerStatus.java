/*
 * Partner states, each with a fixed integer code from 0 to 3, read through getValue.
 */
package com.liulishuo.overlord.learning.home.model;

public enum PartnerStatus {
    UNKNOW(0),
    NOT_CREATED(1),
    NORMOL(2),
    DELETED(3);

    private final int value;

    PartnerStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

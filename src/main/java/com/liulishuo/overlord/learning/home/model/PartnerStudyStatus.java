/*
 * Partner study progress states with integer codes 0 to 3, running from unknown through finished
 * and read through getValue.
 */
package com.liulishuo.overlord.learning.home.model;

public enum PartnerStudyStatus {
    STATUS_UNKNOW(0),
    STATUS_NOT_STARTED(1),
    STATUS_IN_PROGRESS(2),
    STATUS_FINISHED(3);

    private final int value;

    PartnerStudyStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

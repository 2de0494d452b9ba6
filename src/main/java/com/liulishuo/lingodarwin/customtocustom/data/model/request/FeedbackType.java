/*
 * Feedback kinds with fixed integer codes 0 to 2; getValue returns the stored code, not the
 * ordinal.
 */
package com.liulishuo.lingodarwin.customtocustom.data.model.request;

public enum FeedbackType {
    INVALID(0),
    REPORT(1),
    QUESTION(2);

    private final int value;

    FeedbackType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}

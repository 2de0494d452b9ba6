/*
 * Records when a popup was last shown, as epoch milliseconds in a static in-memory field; the
 * value reads 0 until markShown first runs.
 */
package com.liulishuo.lingodarwin.popup;

public final class PopupTimeRecorder {

    public static final PopupTimeRecorder INSTANCE = new PopupTimeRecorder();
    private static long lastShownTime;

    private PopupTimeRecorder() {
    }

    public final long getLastShownTime() {
        return lastShownTime;
    }

    public final void markShown() {
        lastShownTime = System.currentTimeMillis();
    }
}

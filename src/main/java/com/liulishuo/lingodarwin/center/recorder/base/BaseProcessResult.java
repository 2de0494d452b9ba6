/*
 * Carries the auto-stop flag shared by every processing result; BaseRecorder.buildResult sets it
 * from the timer processor when a subclass leaves it false.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

public class BaseProcessResult {

    private boolean isAutoStop = false;

    public boolean isAutoStop() {
        return isAutoStop;
    }

    public void setAutoStop(boolean autoStop) {
        isAutoStop = autoStop;
    }

    @Override
    public String toString() {
        return "BaseProcessResult{" +
                "isAutoStop=" + isAutoStop +
                '}';
    }
}

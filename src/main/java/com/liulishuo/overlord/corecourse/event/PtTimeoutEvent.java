/*
 * Task with a timedOut flag that starts false and changes only through setTimedOut; the
 * constructor always uses one fixed string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class PtTimeoutEvent extends Task {

    private boolean timedOut = false;

    public PtTimeoutEvent() {
        super("event.pt.timeout");
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }
}

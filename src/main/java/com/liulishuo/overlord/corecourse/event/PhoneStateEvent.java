/*
 * Task carrying an int status that is fixed at construction and read back through getStatus.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * 来电事件
 */
public class PhoneStateEvent extends Task {
    private final int status;

    public PhoneStateEvent(int status) {
        super("event.phone.state");
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

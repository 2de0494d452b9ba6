/*
 * A task named OrderSuccessEvent whose success flag starts false and is never set in this class.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.lingodarwin.center.task.Task;

public class OrderSuccessEvent extends Task {

    private boolean success = false;

    public OrderSuccessEvent() {
        super("OrderSuccessEvent");
    }

    public boolean isSuccess() {
        return success;
    }
}

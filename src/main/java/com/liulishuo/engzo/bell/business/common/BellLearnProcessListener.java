/*
 * Bridges learn-process tasks from the application service to a UmsActionHost, forwarding each
 * event string as an action. register and unregister use the same listener key, so they should be
 * called in pairs.
 */
package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.engzo.bell.BellApplication;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;

public final class BellLearnProcessListener extends PrioritizedTask {
    private final UmsActionHost actionCallback;

    public BellLearnProcessListener(UmsActionHost umsActionHost) {
        super(0);
        this.actionCallback = umsActionHost;
    }

    @Override
    public boolean callback(Task task) {
        // Only BellLearnProcessEvent tasks are consumed; any other task returns false.
        if (task instanceof BellLearnProcessEvent) {
            String event = ((BellLearnProcessEvent) task).getEvent();
            UmsActionHost umsActionHost = this.actionCallback;
            if (umsActionHost != null) {
                umsActionHost.doUmsAction(event);
            }
            // Reported as handled even when the host is null and no action ran.
            return true;
        }
        return false;
    }

    public final void register() {
        BellApplication.INSTANCE.getService().addListener("bell_learn_process_event", this);
    }

    public final void unregister() {
        BellApplication.INSTANCE.getService().removeListener("bell_learn_process_event", this);
    }
}

/*
 * Holds one process-wide TaskManager in a static field; getBus returns null until setBus has been
 * called.
 */
package com.liulishuo.lingodarwin.lt.event;

import com.liulishuo.lingodarwin.center.task.TaskManager;

public class LtEventBus {
    private static TaskManager bus;

    public static void setBus(TaskManager manager) {
        bus = manager;
    }

    public static TaskManager getBus() {
        return bus;
    }
}

package com.liulishuo.lingodarwin.pt.event;

import com.liulishuo.lingodarwin.center.task.TaskManager;

/**
 * Holds the event bus instance handed in from outside the PT module.
 */
public class PTEventBridge {
    private static TaskManager eventBus;

    /**
     * Each call replaces the previous bus, and null clears it.
     */
    public static void setEventBus(TaskManager taskManager) {
        eventBus = taskManager;
    }
}

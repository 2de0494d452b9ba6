package com.liulishuo.lingodarwin.profile.util;

import com.liulishuo.lingodarwin.center.event.EventPoolImpl;
import com.liulishuo.lingodarwin.center.task.TaskManager;

/**
 * Static holder for the shared TaskManager.
 */
public class ProfileEventBus {
    private static TaskManager bus;
    private static final EventPoolImpl eventPool = new EventPoolImpl();

    public static void setBus(TaskManager bus) {
        ProfileEventBus.bus = bus;
    }

    public static TaskManager getBus() {
        // Returns null until setBus is called. The last value set wins.
        return bus;
    }

    /** The profile's event pool: listeners by event id, events posted to them on the main thread. */
    public static EventPoolImpl getEventPool() {
        return eventPool;
    }
}

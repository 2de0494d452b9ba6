package com.liulishuo.lingodarwin.profile.util;

import com.liulishuo.lingodarwin.center.task.TaskManager;

/**
 * Static holder for the shared TaskManager.
 */
public class ProfileEventBus {
    private static TaskManager bus;

    public static void setBus(TaskManager bus) {
        ProfileEventBus.bus = bus;
    }

    public static TaskManager getBus() {
        // Returns null until setBus is called. The last value set wins.
        return bus;
    }
}

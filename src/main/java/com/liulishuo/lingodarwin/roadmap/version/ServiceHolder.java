/*
 * Static holder for one TaskManager. getService returns null until setService runs, and each set
 * replaces the last.
 */
package com.liulishuo.lingodarwin.roadmap.version;

import com.liulishuo.lingodarwin.center.task.TaskManager;

public class ServiceHolder {
    private static TaskManager service;

    public static void setService(TaskManager service) {
        ServiceHolder.service = service;
    }

    public static TaskManager getService() {
        return service;
    }
}

/*
 * Task named "event.package" carrying a packageId. Its isDone always reports true.
 */
package com.liulishuo.lingodarwin.roadmap.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class PackageEvent extends Task {

    public PackageEvent() {
        super("event.package");
    }

    public int packageId;

    @Override
    public boolean isDone() {
        return true;
    }
}

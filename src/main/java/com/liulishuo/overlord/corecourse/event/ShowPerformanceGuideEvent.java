/*
 * Payload-free Task; each instance passes the same fixed string to Task.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class ShowPerformanceGuideEvent extends Task {
    public ShowPerformanceGuideEvent() {
        super("show.performance.guide.event");
    }
}

/*
 * Task with no fields of its own, built with one fixed string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class DemotionDismissEvent extends Task {

    public DemotionDismissEvent() {
        super("check.study.standard.event.id");
    }
}

/*
 * A Task subtype, built by subclasses or its package with a null argument, holding the
 * CCCourseAction event enum.
 */
package com.liulishuo.lingodarwin.pt.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class CCCourseEvent extends Task {

    protected CCCourseEvent() {
        super(null);
    }

    public enum CCCourseAction {
        finishPt,
        finishLesson,
        changeUnit,
        switchToMain,
        paidCC
    }
}

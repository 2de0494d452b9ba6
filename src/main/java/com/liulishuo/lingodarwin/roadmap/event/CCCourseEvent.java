/*
 * Task named "event.cccourse" that carries one CCCourseAction and an int ptLevel. The action is
 * null until setAction is called, and ptLevel defaults to 0.
 */
package com.liulishuo.lingodarwin.roadmap.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class CCCourseEvent extends Task {

    public CCCourseEvent() {
        super("event.cccourse");
    }

    public enum CCCourseAction {
        finishPt,
        finishLesson,
        changeUnit,
        switchToMain,
        paidCC,
        clearCache;
    }

    private CCCourseAction action;

    public CCCourseAction getAction() {
        return action;
    }

    public void setAction(CCCourseAction action) {
        this.action = action;
    }

    public int ptLevel;
}

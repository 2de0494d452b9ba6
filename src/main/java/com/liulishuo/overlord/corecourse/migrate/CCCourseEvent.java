/*
 * A Task built with the fixed string "event.cccourse" that carries one CCCourseAction; the action
 * stays null until setCourseAction is called.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.lingodarwin.center.task.Task;

public class CCCourseEvent extends Task {

    public static enum CCCourseAction {
        finishPt, finishLesson, changeUnit, switchToMain, paidCC
    }

    private CCCourseAction courseAction;

    public CCCourseEvent() {
        super("event.cccourse");
    }

    public CCCourseAction getCourseAction() {
        return courseAction;
    }

    public void setCourseAction(CCCourseAction courseAction) {
        this.courseAction = courseAction;
    }
}

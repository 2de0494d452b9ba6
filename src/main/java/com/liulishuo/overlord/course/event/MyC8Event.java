/*
 * Holds one MyC8Action and an optional curriculum model, both set through setters after
 * construction. Each instance passes the same fixed name "event.myc8" to Task.
 */
package com.liulishuo.overlord.course.event;

import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.overlord.course.model.MyCurriculumModel;

public class MyC8Event extends Task {
    private MyC8Action action;
    private MyCurriculumModel curriculumModel;

    public MyC8Event() {
        super("event.myc8");
    }

    public void setAction(MyC8Action action) {
        this.action = action;
    }

    public void setCurriculumModel(MyCurriculumModel curriculumModel) {
        this.curriculumModel = curriculumModel;
    }

    /**
     * The constants are separate cases of one action field; an event holds exactly one of them at
     * a time.
     */
    public enum MyC8Action {
        add, updateCourse, updateCourseForceFromNet, updateTimeStamp, updateProgress, delete, deleteCCCourse, addCCCourse, updateVideoCourseState, pronCoursePaid, trainingCampPaid
    }
}

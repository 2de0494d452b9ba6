/*
 * A mutable message object, built on Task, that carries one CourseAction together with whichever
 * course, unit, prepare-lesson and quiz models the sender chooses to attach. A sender creates an
 * instance, picks the action with setAction, and fills only the fields it needs through the
 * setters. Every field stays null until it is set, except position, which starts at 0. Each value
 * is kept by reference, so a list or model changed by the sender after it is set is seen by anyone
 * reading the event.
 */
package com.liulishuo.overlord.course.event;

import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.overlord.course.model.PrepareLessonModel;
import com.liulishuo.overlord.course.model.UnitModel;
import com.liulishuo.overlord.course.model.UserActivityModel;
import com.liulishuo.overlord.course.model.UserCourseModel;
import com.liulishuo.overlord.course.model.UserUnitModel;

import java.util.List;

@SuppressWarnings("unused")
public class CourseEvent extends Task {
    /**
     * The class ties no field to any action: any setter may be called whatever the action is, and
     * nothing checks that a field a reader expects was set.
     */
    public enum CourseAction {
        refreshFromUnitList,
        refreshFromQuizResult,
        closePractice,
        purchaseFromUnitList,
        finishPrepareLesson,
        prepareLessonGoToPractice,
        finishCourse,
    }

    private CourseAction action;
    private UnitModel unitModel;
    private UserUnitModel userUnitModel;
    private UserCourseModel userCourseModel;
    private PrepareLessonModel prepareLessonModel;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through getUserUnitQuizDataList.
     */
    private List<UserActivityModel> userUnitQuizDataList;
    private String lessonId;
    /**
     * The explicit 0 matches the int default, so an event on which setPosition was never called
     * reports position 0.
     */
    private int position = 0;

    /**
     * Every instance passes the same fixed string to Task, whatever its action, so that string
     * alone cannot tell two CourseEvents apart.
     */
    public CourseEvent() {
        super("event.CourseEvent");
    }

    public CourseAction getAction() {
        return action;
    }

    public void setAction(CourseAction action) {
        this.action = action;
    }

    public UnitModel getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(UnitModel unitModel) {
        this.unitModel = unitModel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserUnitModel getUserUnitModel() {
        return userUnitModel;
    }

    public void setUserUnitModel(UserUnitModel userUnitModel) {
        this.userUnitModel = userUnitModel;
    }

    public List<UserActivityModel> getUserUnitQuizDataList() {
        return userUnitQuizDataList;
    }

    public void setUserUnitQuizDataList(List<UserActivityModel> userUnitQuizDataList) {
        this.userUnitQuizDataList = userUnitQuizDataList;
    }

    public UserCourseModel getUserCourseModel() {
        return userCourseModel;
    }

    public void setUserCourseModel(UserCourseModel userCourseModel) {
        this.userCourseModel = userCourseModel;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public PrepareLessonModel getPrepareLessonModel() {
        return prepareLessonModel;
    }

    public void setPrepareLessonModel(PrepareLessonModel prepareLessonModel) {
        this.prepareLessonModel = prepareLessonModel;
    }
}

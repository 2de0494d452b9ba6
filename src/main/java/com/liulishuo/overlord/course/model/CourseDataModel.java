/*
 * Groups a course, the user's record for that course, the current unit, the user's record for that
 * unit, and a quiz activity list into one holder. The getters and setters only store and return
 * references, so every part is null until it is set and nothing is copied.
 */
package com.liulishuo.overlord.course.model;

import java.util.List;

public class CourseDataModel {
    private CourseModel course;
    private UserCourseModel userCourse;
    private UnitModel currentUnit;
    private UserUnitModel currentUserUnit;
    /**
     * The list is kept by reference, so changes the caller makes after calling
     * setUserUnitQuizDataList are visible here.
     */
    private List<UserActivityModel> userUnitQuizDataList;

    public CourseModel getCourse() {
        return course;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public UserCourseModel getUserCourse() {
        return userCourse;
    }

    public void setUserCourse(UserCourseModel userCourse) {
        this.userCourse = userCourse;
    }

    public UnitModel getCurrentUnit() {
        return currentUnit;
    }

    public void setCurrentUnit(UnitModel currentUnit) {
        this.currentUnit = currentUnit;
    }

    public UserUnitModel getCurrentUserUnit() {
        return currentUserUnit;
    }

    public void setCurrentUserUnit(UserUnitModel currentUserUnit) {
        this.currentUserUnit = currentUserUnit;
    }

    public List<UserActivityModel> getUserUnitQuizDataList() {
        return userUnitQuizDataList;
    }

    public void setUserUnitQuizDataList(List<UserActivityModel> userUnitQuizDataList) {
        this.userUnitQuizDataList = userUnitQuizDataList;
    }
}

/*
 * Groups the activity list with the user's course progress and the course itself. Fields start
 * null and are filled only by setters or deserialization.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * 场景课列表返回的数据
 */
public class UserCourseActsModel implements Serializable {

    private List<UserActivityModel> userActivities;
    private UserCourseModel userCourse;
    private CourseModel course;

    public List<UserActivityModel> getUserActivities() {
        return userActivities;
    }

    /**
     * Stores the list reference as given, so the caller and this object share the same list.
     */
    public void setUserActivities(List<UserActivityModel> userActivities) {
        this.userActivities = userActivities;
    }

    public UserCourseModel getUserCourse() {
        return userCourse;
    }

    public void setUserCourse(UserCourseModel userCourse) {
        this.userCourse = userCourse;
    }

    public CourseModel getCourse() {
        return course;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }
}

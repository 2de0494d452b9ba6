/*
 * Declares Retrofit calls for the finished-courses screen: deleting a course, fetching finished
 * elite courses, and paging through finished speaking courses.
 */
package com.liulishuo.overlord.learning.finished.network;

import com.google.gson.JsonElement;
import com.liulishuo.overlord.learning.finished.model.FinishedCoursePageModel;
import com.liulishuo.overlord.learning.finished.model.FinishedEliteCourseList;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FinishedCourseApi {
    @DELETE("user_courses/course/{courseId}")
    Single<JsonElement> deleteCourse(@Path("courseId") String courseId);

    @GET("user_courses/finished_course/elite")
    Single<FinishedEliteCourseList> getEliteCourses();

    /**
     * The page size is fixed at 20 in the path, so only the page number changes between calls.
     */
    @GET("user_courses/finished_course/lingome_speaking?pageSize=20")
    Single<FinishedCoursePageModel> getLingomeSpeakingCourses(@Query("page") int page);
}

package com.liulishuo.overlord.learning.finished.network;

import com.google.gson.k;
import com.liulishuo.overlord.learning.finished.model.FinishedCoursePageModel;
import com.liulishuo.overlord.learning.finished.model.FinishedEliteCourseList;

import io.reactivex.z;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FinishedCourseApi {
    /**
     * Same path as CourseService.deleteCourse, but the response is parsed into a different type
     * here.
     */
    @DELETE("user_courses/course/{courseId}")
    z<k> deleteCourse(@Path("courseId") String str);

    @GET("user_courses/finished_course/elite")
    z<FinishedEliteCourseList> getEliteCourses();

    /**
     * Page size is fixed at 20 in the path, so callers vary only the page number to load more.
     */
    @GET("user_courses/finished_course/lingome_speaking?pageSize=20")
    z<FinishedCoursePageModel> getLingomeSpeakingCourses(@Query("page") int i);
}

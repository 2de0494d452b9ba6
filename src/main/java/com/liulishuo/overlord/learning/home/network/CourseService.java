/*
 * Declares the Retrofit endpoints behind the learning home: listing elite and free courses,
 * updating or deleting a user's course, and fetching the study tip, study time and award
 * explanation. Every call returns one value through an RxJava Single.
 */
package com.liulishuo.overlord.learning.home.network;

import com.liulishuo.overlord.learning.home.model.EliteCoursePage;
import com.liulishuo.overlord.learning.home.model.FreeCoursePage;
import com.liulishuo.overlord.learning.home.model.LearningAwardExplainModel;
import com.liulishuo.overlord.learning.home.model.LearningDailyTip;
import com.liulishuo.overlord.learning.home.model.StudyTimeModel;
import com.liulishuo.overlord.learning.home.model.UpdateEliteTimestampPayload;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseService {
    /**
     * Elite courses are removed by type code and link, not by a course id as in deleteCourse.
     */
    @DELETE("user_courses/elite/course")
    Single<Unit> deleteEliteCourse(@Query("courseType") int courseType, @Query("linkUrl") String linkUrl);

    @GET("user_incentives/intro")
    Single<LearningAwardExplainModel> getAwardExplain();

    @GET("user_courses/elite")
    Single<EliteCoursePage> getEliteCourses();

    /**
     * Free courses are paged by a marker plus a page size instead of a page number.
     */
    @GET("user_courses/free")
    Single<FreeCoursePage> getFreeCourses(@Query("marker") int marker, @Query("pageSize") int pageSize);

    @GET("study_tip")
    Single<LearningDailyTip> getStudyTip();

    @DELETE("user_courses/course/{courseId}")
    Single<Unit> deleteCourse(@Path("courseId") String courseId);

    /**
     * Updates use PUT on the course id, while the elite variant sends a payload body instead of a
     * path id.
     */
    @PUT("user_courses/update/{courseId}")
    Single<Unit> updateCourse(@Path("courseId") String courseId);

    @PUT("user_courses/elite/update")
    Single<Unit> updateEliteTimestamp(@Body UpdateEliteTimestampPayload payload);

    @GET("studytime")
    Single<StudyTimeModel> getStudyTime();
}

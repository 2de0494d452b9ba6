/*
 * Two GETs on the same study-status path. One also sends the last finished lesson id as
 * last_lesson_id, and the other sends only course_id.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LearningGoalStatusApi {

    @GET("cc/learning_goals/status")
    Single<CCStudyStatusModel> getStudyStatusByLesson(
            @Query("last_lesson_id") String lastFinishedLesson,
            @Query("course_id") String courseId);

    @GET("cc/learning_goals/status")
    Single<CCStudyStatusModel> getStudyStatus(
            @Query("course_id") String courseId);
}

/*
 * Reads and updates the user's learning goal through Retrofit. All five writes are PUTs to the
 * same cc/learning_goals path, and each returns the resulting Product. They differ only in which
 * fields they send, so each call changes just the settings it names. The reads fetch the plans for
 * a target level and the user's current goal.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.model.goal.LearningGoalSetRequest;
import com.liulishuo.overlord.corecourse.model.goal.Plan;
import com.liulishuo.overlord.corecourse.model.goal.Product;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LearningGoalApi {
    @PUT("cc/learning_goals")
    @Multipart
    Single<Product> setWeeklyReport(
        @Part("weekly_report") boolean weeklyReport
    );

    @PUT("cc/learning_goals")
    Single<Product> setLearningGoal(
        @Body LearningGoalSetRequest intentionRequest,
        @Query("course_id") String courseId
    );

    @GET("cc/learning_goals/plans")
    Single<Plan> getLearningPlans(
        @Query("target_level") int targetLevel,
        @Query("course_id") String courseId
    );

    @PUT("cc/learning_goals")
    @Multipart
    Single<Product> setLearningReminder(
        @Part("learning_reminder") boolean learningReminder,
        @Part("reminder_time") int time,
        @Query("course_id") String courseId
    );

    @PUT("cc/learning_goals")
    @Multipart
    Single<Product> updateTargetLevel(
        @Part("target_level") int targetLevel,
        @Query("course_id") String courseId
    );

    @PUT("cc/learning_goals")
    @Multipart
    Single<Product> updateStudyDaysPerWeek(
        @Part("study_day_per_week") int studyDaysPerWeek,
        @Query("course_id") String courseId
    );

    /**
     * Unlike the plans call and the course-scoped writes, this takes no course parameter.
     */
    @GET("cc/learning_goals/mine")
    Single<MineGoalResponse> getMineGoal();
}

/*
 * Retrofit endpoints for the user's learning goal: three PUTs update the reminder, the study days
 * per week and the target level from request bodies, and two GETs read the user's own goal and the
 * plans for a given target level. The reminder update returns the raw ResponseBody, and the
 * study-plan and target-level updates return a Product. Each call returns an Observable, so the
 * request is made on subscription.
 */
package com.liulishuo.lingodarwin.profile.goal;

import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalReminderRequest;
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalStudyPlanRequest;
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalTargetLevelRequest;
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse;
import com.liulishuo.lingodarwin.profile.goal.model.Plan;
import com.liulishuo.lingodarwin.profile.goal.model.Product;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface GoalApi {
    @PUT("ncc/learning_goals/reminder")
    Observable<ResponseBody> updateReminder(@Body LearningGoalReminderRequest learningGoalReminderRequest);

    @PUT("ncc/learning_goals/study_day_per_week")
    Observable<Product> updateStudyPlan(@Body LearningGoalStudyPlanRequest learningGoalStudyPlanRequest);

    @PUT("ncc/learning_goals/target_level")
    Observable<Product> updateTargetLevel(@Body LearningGoalTargetLevelRequest learningGoalTargetLevelRequest);

    @GET("ncc/learning_goals/mine")
    Observable<MineGoalResponse> getMineGoal();

    @GET("ncc/learning_goals/plans")
    Observable<Plan> getPlans(@Query("targetLevel") int targetLevel);
}

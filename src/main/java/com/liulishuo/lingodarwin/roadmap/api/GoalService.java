/*
 * Retrofit declarations for the learning goal's requests under the ncc path. Each returns an
 * RxJava 1 Observable, so a request goes out only when something subscribes, and a second
 * subscription sends it again.
 */
package com.liulishuo.lingodarwin.roadmap.api;

import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel;
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalStudyPlanRequest;
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalTargetLevelRequest;
import com.liulishuo.lingodarwin.roadmap.model.MineGoalResponse;
import com.liulishuo.lingodarwin.roadmap.model.Plan;
import com.liulishuo.lingodarwin.roadmap.model.Product;
import com.liulishuo.lingodarwin.roadmap.model.UserLearningGoal;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The learning goal: its target level and study plan, the plan of a level, and the study status
 * against the goal.
 */
public interface GoalService {

    @GET("ncc/study_status")
    Observable<CCStudyStatusModel> getStudyStatus();

    @GET("ncc/goals/mine")
    Observable<MineGoalResponse> getMineGoal();

    @GET("ncc/learning_goal")
    Observable<UserLearningGoal> getLearningGoal();

    /**
     * Both PUTs below send their request object as the body through Retrofit's converter, and both
     * answer with a Product.
     */
    @PUT("ncc/learning_goal/target_level")
    Observable<Product> updateTargetLevel(@Body LearningGoalTargetLevelRequest request);

    @PUT("ncc/learning_goal/study_plan")
    Observable<Product> updateLearningGoalStudyPlan(@Body LearningGoalStudyPlanRequest request);

    /**
     * The level goes out as a query parameter, so getPlan(3) requests
     * ncc/learning_goal/plan?level=3.
     */
    @GET("ncc/learning_goal/plan")
    Observable<Plan> getPlan(@Query("level") int level);
}

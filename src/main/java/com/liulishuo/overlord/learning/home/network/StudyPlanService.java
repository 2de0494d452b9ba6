/*
 * Declares the Retrofit endpoints for study plans: reading the plan, its stage, mode, guide,
 * report and A/B config, fetching recommendations and change reasons, and creating, confirming,
 * changing or finishing plan lessons. Reads use GET and writes use POST, each returning one value
 * through an RxJava Single.
 */
package com.liulishuo.overlord.learning.home.network;

import com.liulishuo.overlord.learning.api.CustomizedPlanList;
import com.liulishuo.overlord.learning.home.model.ChangePlanMeta;
import com.liulishuo.overlord.learning.home.model.ChangePlanReasons;
import com.liulishuo.overlord.learning.home.model.ChangeStudyPlanPayload;
import com.liulishuo.overlord.learning.home.model.ConfirmPlanPayload;
import com.liulishuo.overlord.learning.home.model.CreatePlanPayload;
import com.liulishuo.overlord.learning.home.model.FinishStudyPlanLessonPayload;
import com.liulishuo.overlord.learning.home.model.FinishedPlanPage;
import com.liulishuo.overlord.learning.home.model.PlacementTestModel;
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan;
import com.liulishuo.overlord.learning.home.model.StudyPlan;
import com.liulishuo.overlord.learning.home.model.StudyPlanABConfig;
import com.liulishuo.overlord.learning.home.model.StudyPlanGuide;
import com.liulishuo.overlord.learning.home.model.StudyPlanMode;
import com.liulishuo.overlord.learning.home.model.StudyPlanReport;
import com.liulishuo.overlord.learning.home.model.StudyPlanStag;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudyPlanService {
    @GET("user_study_plan/change_meta")
    Single<ChangePlanMeta> getChangePlanMeta();

    @GET("user_study_plan/change_reasons")
    Single<ChangePlanReasons> getChangePlanReasons();

    /**
     * Returns the same StudyPlanStag type that finishStudyPlanLesson returns.
     */
    @GET("user_study_plan/stage")
    Single<StudyPlanStag> getStudyPlanStage();

    /**
     * Placement test data comes from a different path prefix than the other plan endpoints.
     */
    @GET("ncc/placement_test")
    Single<PlacementTestModel> getPlacementTest();

    /**
     * Changing a plan answers with a new recommendation, the same type that recommendStudyPlan
     * returns.
     */
    @POST("user_study_plan/change_plan")
    Single<RecommendStudyPlan> changeStudyPlan(@Body ChangeStudyPlanPayload payload);

    /**
     * Recommended customized plans come from the newbie path and use a model from the api package.
     */
    @GET("newbie/recommend_plan")
    Single<CustomizedPlanList> getRecommendedCustomizedPlans();

    /**
     * Finished plans are paged by a page number and a page size, both chosen by the caller.
     */
    @GET("user_study_plan/finished_plans")
    Single<FinishedPlanPage> getFinishedPlans(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("user_study_plan/ab_config")
    Single<StudyPlanABConfig> getStudyPlanAbConfig();

    @POST("user_study_plan/create")
    Single<Unit> createStudyPlan(@Body CreatePlanPayload payload);

    @POST("user_study_plan/lesson")
    Single<StudyPlanStag> finishStudyPlanLesson(@Body FinishStudyPlanLessonPayload payload);

    @GET("user_study_plan/guide")
    Single<StudyPlanGuide> getStudyPlanGuide();

    /**
     * Asks the server for a recommendation through a POST with no request body.
     */
    @POST("user_study_plan/recommend_plan")
    Single<RecommendStudyPlan> recommendStudyPlan();

    @GET("user_study_plan/plan_mode")
    Single<StudyPlanMode> getStudyPlanMode();

    /**
     * The same path is read here with GET and written by confirmStudyPlan with POST.
     */
    @GET("user_study_plan/plan")
    Single<StudyPlan> getStudyPlan();

    @GET("user_study_plan/report")
    Single<StudyPlanReport> getStudyPlanReport();

    @POST("user_study_plan/plan")
    Single<Unit> confirmStudyPlan(@Body ConfirmPlanPayload payload);
}

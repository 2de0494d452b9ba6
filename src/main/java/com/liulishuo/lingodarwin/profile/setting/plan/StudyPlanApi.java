/*
 * Retrofit declarations for the target study time and the reminder clocks. The target time is read
 * and saved on a single path using rx.Single, while getRemindClocks returns an io.reactivex
 * Observable instead.
 */
package com.liulishuo.lingodarwin.profile.setting.plan;

import io.reactivex.Observable;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Single;

public interface StudyPlanApi {

    @GET("users/target_study_time")
    Single<TargetStudyTimeOption> getTargetStudyTime();

    /**
     * The chosen option is sent as the request body to the same path the GET reads.
     */
    @POST("users/target_study_time")
    Single<Unit> saveTargetStudyTime(@Body TargetStudyTimeOption option);

    @GET("users/target_study_time/option")
    Single<TargetStudyTimeOptions> getTargetStudyTimeOptions();

    @GET("user_study_plan/remind_clocks")
    Observable<Clocks> getRemindClocks();
}

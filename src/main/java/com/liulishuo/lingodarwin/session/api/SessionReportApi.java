/*
 * Retrofit endpoints that fetch milestone and session reports for a key and a sessionTimestampUsec
 * value, and that post a batch of feedback.
 */
package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.lingodarwin.session.model.FeedbackParamsWrap;
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel;
import com.liulishuo.lingodarwin.session.model.SessionReportModel;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SessionReportApi {
    @GET("ncc/milestone_assessment_report/{key}")
    Single<MilestoneReportModel> getMilestoneReport(@Path("key") String key, @Query("sessionTimestampUsec") long sessionTimestampUsec);

    @GET("ncc/session_reports/{key}")
    Single<SessionReportModel> getSessionReport(@Path("key") String key, @Query("sessionTimestampUsec") long sessionTimestampUsec);

    /**
     * Wrapping the body in Response delivers HTTP error statuses as values with a status code
     * rather than as stream errors.
     */
    @POST("ncc/feedback/batch")
    Observable<Response<ResponseBody>> sendFeedbackBatch(@Body FeedbackParamsWrap feedbackParamsWrap);
}

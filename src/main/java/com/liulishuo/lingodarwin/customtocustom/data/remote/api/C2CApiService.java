/*
 * Declares the Retrofit endpoints for the C2C feature. Two GETs load the config and the user's
 * profile as single RxJava results. A POST sends a feedback request as its body and completes
 * without a value.
 */
package com.liulishuo.lingodarwin.customtocustom.data.remote.api;

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig;
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile;
import com.liulishuo.lingodarwin.customtocustom.data.model.request.C2CFeedbackReq;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface C2CApiService {
    @GET("ncc/c2c/config")
    Single<C2CConfig> fetchConfig();

    @GET("ncc/c2c/profile")
    Single<UserC2CProfile> fetchProfile();

    @POST("ncc/feedback")
    Completable sendFeedback(@Body C2CFeedbackReq feedbackReq);
}

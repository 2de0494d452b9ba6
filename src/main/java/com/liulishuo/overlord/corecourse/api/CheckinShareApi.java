/*
 * Retrofit endpoints for check-in sharing: a GET reads the user's share info and a POST records a
 * share.
 */
package com.liulishuo.overlord.corecourse.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CheckinShareApi {
    @GET("users/info?fields=groupdots_info")
    Single<UserShareInfo> getShareInfo();

    @POST("cc/checkin/share")
    Single<ResponseBody> shareCheckin();
}

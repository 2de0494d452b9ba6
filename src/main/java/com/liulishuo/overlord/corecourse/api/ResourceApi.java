/*
 * Downloads content from a full URL given at call time and returns the body unparsed.
 */
package com.liulishuo.overlord.corecourse.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ResourceApi {
    @GET
    Call<ResponseBody> downloadContent(@Url String url);
}

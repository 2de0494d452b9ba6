/*
 * Retrofit calls that send a prepared body and return the response body directly, either as a PUT
 * to a path placed into the base URL or as a POST to a full URL.
 */
package com.liulishuo.lingodarwin.center.dirtybody;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface DirtyBodyService {

    @PUT("{url}")
    ResponseBody putToPath(@Path("url") String url, @Body RequestBody body);

    @POST
    ResponseBody postToUrl(@Url String url, @Body RequestBody body);
}

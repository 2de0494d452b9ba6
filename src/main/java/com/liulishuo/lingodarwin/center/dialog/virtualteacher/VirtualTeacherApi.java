/*
 * Retrofit endpoints that return Observables of raw bodies: a PUT to a full URL given by the
 * caller, and a POST of a no-interest request to a fixed path.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

public interface VirtualTeacherApi {
    @PUT
    Observable<ResponseBody> putUrl(@Url String url);

    @POST("ncc/virtual_teacher/no_interest")
    Observable<ResponseBody> postNoInterest(@Body CollectVTeacherMessageLabelReq req);
}

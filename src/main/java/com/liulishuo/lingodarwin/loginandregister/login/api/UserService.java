/*
 * Retrofit interface mixing two RxJava generations. The session calls return RxJava 1 rx.Single,
 * and the user-info call returns RxJava 2 io.reactivex.Single, so each caller must use the
 * matching library's operators.
 */
package com.liulishuo.lingodarwin.loginandregister.login.api;

import com.google.gson.JsonElement;
import com.liulishuo.lingodarwin.loginandregister.login.model.UserInfo;
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * The token is sent as the query parameter named token.
     */
    @GET("sessions")
    rx.Single<UserModel> fetchSession(@Query("token") String token);

    @POST("sessions/expel")
    rx.Single<JsonElement> expelSessions();

    /** The signed-in user's account state (new user, first use), as LoginService.fetchUserInfo. */
    @GET("users")
    io.reactivex.Single<UserInfo> getUserInfo();
}

/*
 * A single GET on the user info path, whose fixed fields query asks only for the official-account
 * follow status.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.CheckFollowWeChatModel;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface WeChatFollowApi {

    @GET("users/info?fields=follow_official_account")
    Single<CheckFollowWeChatModel> getWeChatFollowStatus();
}

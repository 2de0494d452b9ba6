/*
 * Retrofit endpoint that fetches the user's speaking-force model as a single rx.Single value.
 */
package com.liulishuo.lingodarwin.profile.spoken.api;

import com.liulishuo.lingodarwin.profile.spoken.model.SpokenForceModel;

import retrofit2.http.GET;

import rx.Single;

public interface SpokenForceApi {
    @GET("users/speaking_force")
    Single<SpokenForceModel> getSpokenForce();
}

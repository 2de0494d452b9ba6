package com.liulishuo.lingodarwin.profile.spoken.api;

import com.liulishuo.lingodarwin.profile.spoken.model.SpokenForceModel;

import kotlin.Metadata;

import retrofit2.http.GET;

import rx.Single;

@Metadata
public interface SpokenForceApi {
    /**
     * Emits one model or an error; the call takes no parameters.
     */
    @GET("users/speaking_force")
    Single<SpokenForceModel> getSpokenForce();
}

package com.liulishuo.lingodarwin.customtocustom.data.remote;

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig;
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile;

import io.reactivex.Flowable;
import io.reactivex.Single;

import kotlin.Metadata;

import okhttp3.Response;

import okio.ByteString;

@Metadata
public interface C2CRemoteSource {
    Single<C2CConfig> fetchConfig();

    Single<UserC2CProfile> fetchProfile();

    Single<Boolean> fetchEnabled();

    /**
     * The user id must be set before calls that depend on which user is active.
     */
    void setUserId(String userId);

    /**
     * Emits whether the recording upload succeeded.
     */
    Single<Boolean> uploadRecording(ByteString recording);

    Flowable<String> observeMessage();

    Flowable<ByteString> observeRecording();

    Flowable<String> observeStatus();

    Flowable<Response> observeResponse();
}

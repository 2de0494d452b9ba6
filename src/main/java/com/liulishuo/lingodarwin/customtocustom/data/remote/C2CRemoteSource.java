package com.liulishuo.lingodarwin.customtocustom.data.remote;

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig;
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile;

import io.reactivex.g;
import io.reactivex.z;

import kotlin.Metadata;

import okhttp3.Response;

import okio.ByteString;

@Metadata
public interface C2CRemoteSource {
    z<C2CConfig> fetchConfig();

    z<UserC2CProfile> fetchProfile();

    z<Boolean> fetchEnabled();

    /**
     * The user id must be set before calls that depend on which user is active.
     */
    void setUserId(String userId);

    /**
     * Emits whether the recording upload succeeded.
     */
    z<Boolean> uploadRecording(ByteString recording);

    g<String> observeMessage();

    g<ByteString> observeRecording();

    g<String> observeStatus();

    g<Response> observeResponse();
}

package com.liulishuo.lingodarwin.customtocustom.data.remote;

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig;
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile;

import io.reactivex.Flowable;
import io.reactivex.Single;

import okhttp3.Response;

import okio.ByteString;

public interface C2CRemoteSource {
    Single<C2CConfig> fetchConfig();

    Single<UserC2CProfile> fetchProfile();

    /**
     * Opens the game socket at the url; the socket methods below work on it.
     */
    void connect(String webSocketUrl);

    /**
     * Emits whether the message went out on the socket.
     */
    Single<Boolean> sendMessage(ByteString content);

    Single<Boolean> close();

    Flowable<Response> onOpen();

    Flowable<String> onClosed();

    Flowable<String> onFailure();

    Flowable<ByteString> onBinaryMessage();
}

/*
 * Declares a real-time messaging service that is initialised with a context, logs in and out,
 * sends a text message to a receiver id, takes event listeners and is destroyed; each asynchronous
 * operation reports through a callback.
 */
package com.liulishuo.alix.rtc;

import android.content.Context;

import com.liulishuo.alix.listener.RealTimeMessageEventListener;

public abstract interface RealTimeMessageService {

    public abstract boolean init(Context context, RealTimeMessageCallback callback);

    public abstract void login(RealTimeMessageCallback callback);

    public abstract void logout(RealTimeMessageCallback callback);

    public abstract void sendMessage(String receiverId, String message, RealTimeMessageCallback callback);

    public abstract void addListener(RealTimeMessageEventListener listener);

    public abstract void removeListener(RealTimeMessageEventListener listener);

    public abstract void destroy();

    /**
     * Per-call result: onSuccess carries no data, while onFailure carries an integer code and a
     * text message.
     */
    public static abstract interface RealTimeMessageCallback {
        public abstract void onSuccess();

        public abstract void onFailure(int code, String message);
    }

}

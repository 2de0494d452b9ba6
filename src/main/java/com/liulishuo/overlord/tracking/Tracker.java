/*
 * A tracking session contract: setup with a Context, then set the user and debug mode, clear the
 * session, and record each request's outcome.
 */
package com.liulishuo.overlord.tracking;

import android.content.Context;

public interface Tracker {
    void clearSession();

    String getSessionId();

    void setDebugMode(boolean debugMode);

    void setUserId(String userId);

    void setup(Context context);

    /**
     * errorCode is a boxed Integer, so callers can pass null, for example when a request succeeds.
     */
    void track(String requestId, boolean success, Integer errorCode);
}

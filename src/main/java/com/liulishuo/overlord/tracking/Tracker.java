package com.liulishuo.overlord.tracking;

import android.content.Context;

public interface Tracker {
    void clearSession();

    String getSessionId();

    void setDebugMode(boolean z);

    void setUserId(String str);

    void setup(Context context);

    /**
     * The nullable Integer may be left out.
     */
    void track(String str, boolean z, Integer num);
}

/*
 * A Factory builds a pusher from an application context and env data; push then sends one
 * LeakInfo.
 */
package com.liulishuo.leakpush;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface LeakPusher {

    void push(Context context, LeakInfo leakInfo);

    @Keep
    interface Factory {
        LeakPusher create(Context application, LeakPushEnv.Data envConfig);
    }
}

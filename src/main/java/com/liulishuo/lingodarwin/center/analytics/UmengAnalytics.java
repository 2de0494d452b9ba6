/*
 * Forwards session resume and pause events to the Umeng MobclickAgent. The static helpers can be
 * called with any context. An instance registers itself on the given Lifecycle in its constructor
 * and calls those helpers with its stored context on ON_RESUME and ON_PAUSE. applyChannel sets the
 * analytics channel from ChannelHelper.
 */
package com.liulishuo.lingodarwin.center.analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.liulishuo.lingodarwin.center.util.ChannelHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

class UmengAnalytics implements LifecycleObserver {

    private Context mContext;

    UmengAnalytics(Context context, Lifecycle lifecycle) {
        mContext = context;
        lifecycle.addObserver(this);
    }

    public static void applyChannel(Context context) {
        AnalyticsConfig.setChannel(ChannelHelper.getChannel(context));
    }

    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        resumeSession(mContext);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        pauseSession(mContext);
    }

}

/*
 * Keeps roadmap preferences under "dw.roadmap", scoped per user. A single shared instance can be
 * published through setInstance. getInstance returns whatever was set last, or null before any
 * set.
 */
package com.liulishuo.lingodarwin.roadmap.version;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;

public class RoadmapStore extends BaseSharedPreferences {

    private Context context;
    /**
     * Null until setInstance runs, and each call replaces the previous value, including with null.
     */
    private static RoadmapStore instance;

    public RoadmapStore(Context context) {
        super(PREF_NAME);
        this.context = context;
    }

    public static void setInstance(RoadmapStore instance) {
        RoadmapStore.instance = instance;
    }

    public static RoadmapStore getInstance() {
        return instance;
    }

    private static final String PREF_NAME = "dw.roadmap";


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }
}

/*
 * Keeps exercise preferences in the per-user store "session.exercise". The static helpers read
 * through getInstance, so setInstance must run before them, or they throw a NullPointerException.
 */
package com.liulishuo.lingodarwin.exercise;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;

public class ExerciseConfig extends BaseSharedPreferences {
    private static ExerciseConfig instance;
    private Context context;

    public ExerciseConfig(Context context) {
        super("session.exercise");
        this.context = context;
    }

    public static void setInstance(ExerciseConfig config) {
        instance = config;
    }

    public static ExerciseConfig getInstance() {
        return instance;
    }

    @Override // com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
    protected boolean isUserScoped() {
        return true;
    }

    @Override // com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
    public Context getContext() {
        return this.context;
    }

    /**
     * One-shot flag: the first call returns true (the default) and stores false, so every later
     * call for that user returns false.
     */
    public boolean consumeVideoSlowGuide() {
        boolean result = getBoolean("key.exercise.guide.video_slow", true);
        putBoolean("key.exercise.guide.video_slow", false);
        return result;
    }

    /**
     * Both debug switches default to false when the key was never written.
     */
    public static boolean isNotIgnoreNotSupportActivity() {
        return getInstance().getBoolean("key_not_ignore_not_support_activity", false);
    }

    public static boolean isNotIgnoreContentErrorActivity() {
        return getInstance().getBoolean("key_not_ignore_content_error_activity", false);
    }
}

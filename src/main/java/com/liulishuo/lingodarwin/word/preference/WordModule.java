/*
 * Preference store for the word module: a lazily created singleton over the "dw.word" preferences,
 * scoped to the current user and bound to the application context.
 */
package com.liulishuo.lingodarwin.word.preference;

import android.content.Context;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;

public class WordModule extends BaseSharedPreferences {

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization guarantees that only one instance exists across threads.
     */
    private static final class SingletonHolder {
        private static final WordModule INSTANCE = new WordModule();
    }

    public static WordModule getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WordModule() {
        super("dw.word");
    }

    @Override
    public Context getContext() {
        return AppContext.getApp();
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }
}

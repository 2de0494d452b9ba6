/*
 * User-scoped preference store built on ObjectCache, reached through a lazily created process-wide
 * instance bound to the application context.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.preference.ObjectCache;

public class PrefsUtil extends ObjectCache {

    private static PrefsUtil instance;

    public static void setInstance(PrefsUtil object) {
        instance = object;
    }

    /**
     * Creates the instance from AppContext.getApp() on first use, unless setInstance supplied one
     * earlier.
     */
    public static PrefsUtil getInstance() {
        if (instance == null) {
            instance = new PrefsUtil(AppContext.getApp());
        }
        return instance;
    }

    private Context context;

    public PrefsUtil(Context context) {
        // dw.darwin.user is the name handed to ObjectCache for this store.
        super("dw.darwin.user");
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected boolean shouldPersist() {
        return true;
    }
}

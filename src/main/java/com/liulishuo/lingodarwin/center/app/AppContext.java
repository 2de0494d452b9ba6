/*
 * Holds the Application in a static field set through setApp and hands it out, with its Resources
 * and AssetManager, to code that has no Context of its own. Every getter reads that field, so
 * setApp has to run before any of them is used.
 */
package com.liulishuo.lingodarwin.center.app;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.StringRes;

public class AppContext {
    private static Application app;

    public static void setApp(Application app) {
        AppContext.app = app;
    }

    /**
     *  Use as less as possible, better to pass the needed
     */
    @Deprecated
    public static Application getApplicationLegacy() {
        return app;

    }

    public static Application getApp() {
        return app;

    }

    /** The application, as a Context. */
    public static Context getContext() {
        return app;
    }

    /**
     * Throws NullPointerException if called before setApp, as getAssets does. Only the
     * single-argument getString guards against that.
     */
    public static Resources getResources() {
        return app.getResources();
    }

    /**
     * Returns an empty string instead of failing when setApp has not run yet.
     */
    public static String getString(@StringRes int resId) {
        if (app == null) return "";
        return getResources().getString(resId);
    }

    /**
     * Unlike the overload above, this has no null check, so an unset app throws here.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static AssetManager getAssets() {
        return app.getAssets();
    }
}

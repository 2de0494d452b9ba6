/*
 * Shows toast messages and suppresses repeats; every show method ends in showThrottled. That
 * method drops null contexts and empty text, skips any text already shown within the last 2000 ms,
 * records the show time in a shared map, and hands the display to the main thread when called from
 * another thread. Resource ids are first resolved to strings through the context.
 */
package com.liulishuo.lingodarwin.center.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.util.HashMap;

public class ToastUtil {
    /**
     * Maps each shown text to the time it was last shown. All access synchronizes on the map
     * itself.
     */
    private static final HashMap<String, Long> recentToastTimes = new HashMap<>();

    public static void showText(final Context context, final String text) {
        if (context == null) {
            return;
        }
        showThrottled(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String text) {
        showText(context, text);
    }

    public static void show(final Context context, @StringRes int resId) {
        showResText(context, resId);
    }

    public static void show(final Context context, final String text, int duration) {
        showThrottled(context, text, duration);
    }

    /** An error's message for the user (a failed request's); throttled like any text. */
    public static void showError(final Context context, final String text) {
        showText(context, text);
    }

    public static void showResText(final Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, @StringRes int resId) {
        showResText(context, resId);
    }

    public static void showToast(final Context context, @StringRes int resId, int duration) {
        if (context == null) {
            return;
        }
        showThrottled(context, context.getString(resId), duration);
    }

    public static void showThrottled(final Context context, final String text,
            final int duration) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }

        synchronized (recentToastTimes) {
            // isRecentlyShown takes this same lock again, which Java allows. Doing the check and
            // the put under one lock stops two threads from both showing the same text.
            if (isRecentlyShown(text)) {
                return;
            }

            // Clears every entry once more than 100 texts are held, which keeps the map bounded. A
            // text shown just before the clear can then repeat at once.
            if (recentToastTimes.size() > 100) {
                recentToastTimes.clear();
            }
            recentToastTimes.put(text, System.currentTimeMillis());
        }

        // A call made off the main thread posts the toast to the main looper instead of showing it
        // directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(context, text, duration)
                            .show();
                }
            });
        } else {
            makeToast(context, text, duration)
                    .show();
        }

    }

    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, String text,
            int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setText(text);
        return toast;
    }

    public static boolean isRecentlyShown(String text) {
        Long lastShown;
        synchronized (recentToastTimes) {
            lastShown = recentToastTimes.get(text);
        }
        if (lastShown == null) {
            return false;
        }
        // Example: after a show at t=0, a repeat at 1500 ms or at exactly 2000 ms is suppressed,
        // while one at 2500 ms goes through. A suppressed call leaves the stored time unchanged.
        return System.currentTimeMillis() - lastShown <= 2000;
    }
}

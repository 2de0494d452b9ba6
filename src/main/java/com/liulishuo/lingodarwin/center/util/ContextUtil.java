/*
 * Finds the Activity behind a View's context, unwrapping one TintContextWrapper layer; any other
 * non-Activity context makes the cast throw ClassCastException.
 */
package com.liulishuo.lingodarwin.center.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.TintContextWrapper;

public class ContextUtil {

    public static Activity getActivity(View view) {
        if (view.getContext() instanceof TintContextWrapper) {
            return (Activity) ((TintContextWrapper) view.getContext()).getBaseContext();
        } else {
            return (Activity) view.getContext();
        }
    }
}

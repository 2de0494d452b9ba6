/*
 * A FragmentTabHost that can refuse tab switches: while switchLocked is true, onTabChanged logs an
 * error and returns without switching.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

public class LMTabHost2 extends FragmentTabHost {
    private boolean switchLocked = false;

    public LMTabHost2(Context context) {
        super(context);
    }

    public LMTabHost2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (switchLocked) {
            CoreCourseLogger.logError(this, "request switch current tab but current status is invalid");
            return;
        }

        // Only reached when unlocked, so the tab host's fragment change happens only here.
        super.onTabChanged(tabId);
    }
}

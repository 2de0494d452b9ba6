/*
 * Resolves the NavigationState for an activity and never returns null. It uses a fresh
 * NavigationState when the activity is not an ActivityNavigationBar or its navigator is null.
 */
package com.liulishuo.engzo.bell.business.activity;

import android.app.Activity;

import com.liulishuo.engzo.bell.business.process.segment.ActivityNavigationBar;
import com.liulishuo.engzo.bell.business.process.segment.NavigationState;

public final class SegmentLookup {
    public static final NavigationState findSegment(Activity activity) {
        NavigationState navigator;
        ActivityNavigationBar navigationBar = (ActivityNavigationBar) (!(activity instanceof ActivityNavigationBar) ? null : activity);
        return (navigationBar == null || (navigator = navigationBar.getNavigator()) == null) ? new NavigationState() : navigator;
    }
}

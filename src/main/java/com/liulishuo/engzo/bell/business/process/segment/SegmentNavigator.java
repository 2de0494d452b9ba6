package com.liulishuo.engzo.bell.business.process.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Moves the user between a segment's activities: the navigation state, the activity progress and
 * the navigation bar with its buttons.
 */
public interface SegmentNavigator {
    NavigationState navigationState();

    void showActivityProgress(int current, int total);

    void hideActivityProgress();

    void showNavigation(Function0<Unit> onFinished);

    void hideNavigation();

    void updateNavigationButtons();
}

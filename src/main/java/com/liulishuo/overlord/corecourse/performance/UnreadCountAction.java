/*
 * Action that reports a cleared unread count by calling the fragment's onUnreadCountCleared when
 * run.
 */
package com.liulishuo.overlord.corecourse.performance;

import io.reactivex.functions.Action;

class UnreadCountAction implements Action {
    final PerformanceFragment fragment;

    UnreadCountAction(PerformanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onUnreadCountCleared();
    }
}

/*
 * Error consumer that treats any failure passed to it as zero unread, clearing the dot through the
 * fragment.
 */
package com.liulishuo.overlord.corecourse.performance;

import io.reactivex.functions.Consumer;

class UnreadCountErrorHandler implements Consumer<Throwable> {
    final PerformanceFragment fragment;

    UnreadCountErrorHandler(PerformanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        fragment.onUnreadCountCleared();
    }
}

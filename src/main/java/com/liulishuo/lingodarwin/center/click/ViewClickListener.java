/*
 * Binds a fixed list position to a click. onClick passes that position and the view to the
 * callback, then reports the click to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.center.click;

import android.view.View;

import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public final class ViewClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final int position;

    public ViewClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Runs before the report, so an exception thrown by the callback also skips the tracking
        // call.
        callback.onItemClick(position, view);

        // Record manualTracking
        BehaviorTracker.INSTANCE.reportClick(view);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }
}

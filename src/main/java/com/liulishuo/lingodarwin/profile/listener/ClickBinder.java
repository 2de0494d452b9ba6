/*
 * Click listener that forwards the click with a fixed list position to a callback and then reports
 * the click to the behavior tracker.
 */
package com.liulishuo.lingodarwin.profile.listener;

import android.view.View;

import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public final class ClickBinder implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickBinder(ClickCallback clickCallback, int position) {
        this.callback = clickCallback;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The callback runs before the tracker report.
        this.callback.onPositionClicked(this.position, view);
        BehaviorTracker.INSTANCE.reportClick(view);
    }

    public interface ClickCallback {
        void onPositionClicked(int position, View view);
    }
}

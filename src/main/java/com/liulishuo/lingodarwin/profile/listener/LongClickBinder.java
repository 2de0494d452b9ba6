/*
 * Long-click listener that forwards the view and a fixed position to a callback.
 */
package com.liulishuo.lingodarwin.profile.listener;

import android.view.View;

public final class LongClickBinder implements View.OnLongClickListener {
    final LongClickCallback callback;
    final int position;

    public LongClickBinder(LongClickCallback longClickCallback, int position) {
        this.callback = longClickCallback;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        // Returns the callback's answer unchanged, which tells Android whether the long click was
        // consumed.
        return this.callback.onPositionLongClicked(this.position, view);
    }

    public interface LongClickCallback {
        boolean onPositionLongClicked(int position, View view);
    }
}

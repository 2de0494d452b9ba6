/*
 * Adapts a compound button's checked-change event to a callback that also receives the fixed list
 * position given at construction. This lets one callback serve many rows and tell them apart.
 */
package com.liulishuo.lingodarwin.profile.listener;

import android.widget.CompoundButton;

public final class CheckedChangeBinder implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    final int position;

    public CheckedChangeBinder(CheckedChangeCallback checkedChangeCallback, int position) {
        this.callback = checkedChangeCallback;
        this.position = position;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.callback.onPositionChecked(this.position, compoundButton, checked);
    }

    public interface CheckedChangeCallback {
        void onPositionChecked(int position, CompoundButton compoundButton, boolean checked);
    }
}

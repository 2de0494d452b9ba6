/*
 * Binds to an androidx Lifecycle and links two views, with no call order fixed by the interface.
 */
package com.liulishuo.overlord.lifecycle;

import android.view.View;

import androidx.lifecycle.Lifecycle;

public interface LifecycleBinder {
    void bindLifecycle(Lifecycle lifecycle);

    void linkViews(View view, View view2);
}

/*
 * Implements visibleGone: true sets the view GONE and false sets it VISIBLE, so a hidden view
 * takes no layout space.
 */
package com.liulishuo.lingodarwin.center.binding.impl;

import android.view.View;

import com.liulishuo.lingodarwin.center.binding.VisibilityBindingAdapter;

public class VisibilityBindingAdapterImpl implements VisibilityBindingAdapter {

    @Override
    public void setVisibleGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}

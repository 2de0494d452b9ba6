package com.liulishuo.lingodarwin.center.binding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Adapter for the visibleGone layout attribute.
 */
public interface VisibilityBindingAdapter {
    // true hides the view (GONE), false shows it
    @BindingAdapter({"visibleGone"})
    void setVisibleGone(View view, boolean gone);
};

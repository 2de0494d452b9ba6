/*
 * Binding contract for a navigation bar whose start icon closes the screen;
 * CloseNavigationBindingImpl sets the close icon and its click handler.
 */
package com.liulishuo.lingodarwin.ui.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CloseNavigationBinding extends ViewDataBinding {
    /**
     * Click handler for the bar's start icon, applied on the next rebind.
     */
    @Bindable
    protected View.OnClickListener onCloseClickListener;

    public abstract void setOnCloseClickListener(@Nullable View.OnClickListener onClickListener);

    protected CloseNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

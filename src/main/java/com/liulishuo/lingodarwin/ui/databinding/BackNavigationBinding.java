/*
 * Binding contract for a navigation bar with a back click handler and a title;
 * BackNavigationBindingImpl writes both to the bar.
 */
package com.liulishuo.lingodarwin.ui.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BackNavigationBinding extends ViewDataBinding {
    /**
     * Click handler for the bar's start icon, pushed to the view on the next rebind.
     */
    @Bindable
    protected View.OnClickListener onBackClickListener;
    /**
     * Title text shown in the bar.
     */
    @Bindable
    protected String mTitle;

    public abstract void setOnBackClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setTitle(@Nullable String str);

    protected BackNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

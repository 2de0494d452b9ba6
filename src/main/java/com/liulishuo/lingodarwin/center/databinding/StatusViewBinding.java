package com.liulishuo.lingodarwin.center.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.base.Action02;

/**
 * Binding of view_loading_state: status 0 hides the view, 1 shows the loading state, 2 the error
 * state with its retry button, which runs the click handler; the background is the root's.
 */
public abstract class StatusViewBinding extends ViewDataBinding {
    @Bindable
    protected int status;

    @Bindable
    protected Action02 clickHandler;

    @Bindable
    protected Drawable background;

    protected StatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStatus(int status);

    public abstract void setClickHandler(@Nullable Action02 clickHandler);

    public abstract void setBackground(@Nullable Drawable background);
}

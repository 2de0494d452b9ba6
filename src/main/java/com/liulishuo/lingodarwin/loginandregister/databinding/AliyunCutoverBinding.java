/*
 * Abstract data-binding base for the cutover layout. It holds the close image and confirm text
 * views that a subclass constructor passes in, and keeps the bound view model in a bindable field.
 * Subclasses implement setViewModel; getViewModel just returns that field, which is null until a
 * model is set.
 */
package com.liulishuo.lingodarwin.loginandregister.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.loginandregister.login.view.AliyunCutoverViewModel;

public abstract class AliyunCutoverBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView confirmButton;

    @Bindable
    protected AliyunCutoverViewModel mViewModel;

    protected AliyunCutoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView closeButton, TextView confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
    }

    public abstract void setViewModel(@Nullable AliyunCutoverViewModel viewModel);

    @Nullable
    public AliyunCutoverViewModel getViewModel() {
        return mViewModel;
    }
}

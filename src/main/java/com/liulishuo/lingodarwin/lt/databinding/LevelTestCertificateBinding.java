/*
 * Base type for the certificate layout binding. It holds the certificate container, the included
 * close navigation binding and the retry button as fixed references, plus the bindable close
 * listener that subclasses push to the bar.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.ui.databinding.CloseNavigationBinding;

public abstract class LevelTestCertificateBinding extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener mCloseListener;

    @NonNull
    public final LinearLayout certificateLayout;

    @NonNull
    public final CloseNavigationBinding navigationBar;

    @NonNull
    public final Button retryButton;

    protected LevelTestCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout certificateLayout, CloseNavigationBinding navigationBar, Button retryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.certificateLayout = certificateLayout;
        this.navigationBar = navigationBar;
        // Registers the bar as contained, so its rebind requests are forwarded to this binding,
        // which then runs the bar from its own executeBindings.
        setContainedBinding(this.navigationBar);
        this.retryButton = retryButton;
    }

    public abstract void setCloseListener(@Nullable android.view.View.OnClickListener closeListener);

}

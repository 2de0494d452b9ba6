/*
 * Abstract data binding for the account binding screen. It holds the loading layout, the
 * navigation bar and the mobile and wechat ForwardView rows, plus a bindable BindingViewModel that
 * subclasses set and bind to these views.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.binding.BindingViewModel;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout;
import com.liulishuo.ui.widget.NavigationBar;

public abstract class ActivityBindingBinding extends ViewDataBinding {

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final ForwardView mobileForward;

    @NonNull
    public final NavigationBar navigationBar;

    /**
     * Written only through the subclass's setViewModel and null until then; getViewModel returns
     * it as is.
     */
    @Bindable
    protected BindingViewModel viewModel;

    @NonNull
    public final ForwardView wechatForward;

    /**
     * The argument order is loading layout, mobile row, navigation bar, wechat row, and the
     * implementation must pass its mapped views in exactly that order.
     */
    protected ActivityBindingBinding(Object obj, View view, int i, LoadingLayout loadingLayout, ForwardView forwardView, NavigationBar navigationBar, ForwardView forwardView2) {
        super(obj, view, i);
        this.loadingLayout = loadingLayout;
        this.mobileForward = forwardView;
        this.navigationBar = navigationBar;
        this.wechatForward = forwardView2;
    }

    @Nullable
    public BindingViewModel getViewModel() {
        return this.viewModel;
    }

    public abstract void setViewModel(@Nullable BindingViewModel bindingViewModel);
}

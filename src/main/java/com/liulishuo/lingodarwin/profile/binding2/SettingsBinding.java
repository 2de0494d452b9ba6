package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.setting.SettingsViewModel;

/**
 * Base for a settings row binding. It holds the name and value text views, and the concrete
 * binding stores the view model in viewModel through setViewModel.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView valueView;
    @Bindable
    protected SettingsViewModel viewModel;

    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView nameView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.valueView = valueView;
    }

    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}

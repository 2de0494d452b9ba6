/*
 * Data-binding base class that exposes a layout's content frame and navigation bar as final
 * fields. Its subclass constructor finds both views in the inflated hierarchy, passes them in, and
 * hands the binding arguments up to ViewDataBinding.
 */
package com.liulishuo.lingodarwin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.ui.widget.NavigationBar;

public abstract class ContentNavigationBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final NavigationBar navigationBar;

    protected ContentNavigationBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, NavigationBar navigationBar) {
        super(bindingComponent, root, localFieldCount);
        this.content = frameLayout;
        this.navigationBar = navigationBar;
    }
}

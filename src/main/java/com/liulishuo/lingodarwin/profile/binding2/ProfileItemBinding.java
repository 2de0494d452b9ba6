/*
 * Base binding for a package-hint row. It holds the hint text view supplied by the subclass plus a
 * bindable item and click listener, whose abstract setters the subclass implements to store the
 * values and trigger a rebind.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint;

public abstract class ProfileItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView hintView;
    @Bindable
    protected BellPackageHint item;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The subclass supplies hintView from its array of mapped views.
     */
    protected ProfileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView hintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hintView = hintView;
    }

    public abstract void setItem(@Nullable BellPackageHint item);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}

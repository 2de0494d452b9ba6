/*
 * Base type for a list screen's view binding. It exposes the empty-state text and the
 * RecyclerView, and keeps three bindable inputs: an int status, a view model and a back listener.
 * A subclass implements the abstract setters, which store each value and refresh the views.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseViewModel;

public abstract class PtListBinding extends ViewDataBinding {

    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Written only through the abstract setters below.
     */
    @Bindable
    protected int status;
    @Bindable
    protected BaseViewModel viewModel;
    @Bindable
    protected View.OnClickListener onBack;

    protected PtListBinding(Object bindingComponent, View root, int localFieldCount,
                            TextView emptyText, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable BaseViewModel viewModel);

    public abstract void setOnBack(@Nullable View.OnClickListener onBack);

    public abstract void setStatus(int status);
}

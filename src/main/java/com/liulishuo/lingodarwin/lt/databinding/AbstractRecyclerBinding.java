/*
 * Exposes a RecyclerView and a FrameLayout container for a list screen;
 * LevelTestCertificatesBinding passes both in from its mapped bindings.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout commercialContainer;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * flCommercialContainer is stored as commercialContainer and rvDates as recyclerView.
     */
    protected AbstractRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flCommercialContainer, RecyclerView rvDates) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commercialContainer = flCommercialContainer;
        this.recyclerView = rvDates;
    }

}

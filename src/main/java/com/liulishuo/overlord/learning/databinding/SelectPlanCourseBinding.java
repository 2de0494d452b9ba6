/*
 * Base binding for the plan course selection screen: it exposes the screen's back, icon, title,
 * tips, course list, bottom container, submit and loading views as final fields. It declares no
 * bindable variables, so all content is set on these views directly by whoever holds the binding.
 */
package com.liulishuo.overlord.learning.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectPlanCourseBinding extends ViewDataBinding {

    /**
     * The submit and loading widgets come from the ui module's widget package.
     */
    @NonNull
    public final com.liulishuo.lingodarwin.ui.widget.LoadingButton submitButton;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final android.widget.FrameLayout bottomContainer;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final com.liulishuo.lingodarwin.ui.widget.LoadingView loadingView;

    @NonNull
    public final RecyclerView courseList;

    @NonNull
    public final TextView tipsView;

    @NonNull
    public final TextView titleView;

    /**
     * The subclass must pass the views in this parameter order, which differs from the order of
     * the fields; a swap between two views of the same type would go unnoticed.
     */
    protected SelectPlanCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.liulishuo.lingodarwin.ui.widget.LoadingButton submitButton, android.widget.FrameLayout bottomContainer, AppCompatImageButton backButton
        , ImageView iconView, com.liulishuo.lingodarwin.ui.widget.LoadingView loadingView, RecyclerView courseList, TextView tipsView
        , TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.backButton = backButton;
        this.bottomContainer = bottomContainer;
        this.iconView = iconView;
        this.loadingView = loadingView;
        this.courseList = courseList;
        this.tipsView = tipsView;
        this.titleView = titleView;
    }
}

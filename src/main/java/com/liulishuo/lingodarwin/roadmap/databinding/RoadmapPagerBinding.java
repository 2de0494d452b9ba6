/*
 * Declares what the pager screen's binding exposes: public references to an action button, a
 * content container, a next-page image and a VerticalViewPager, plus a nested StatusViewBinding
 * for the loading state. Implementations pass the bindable retry callback and status on to that
 * nested binding.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.center.databinding.StatusViewBinding;
import com.liulishuo.lingodarwin.roadmap.widget.VerticalViewPager;

public abstract class RoadmapPagerBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final StatusViewBinding loadingState;

    @NonNull
    public final ImageView nextPager;

    @NonNull
    public final VerticalViewPager viewPager;

    @Bindable
    protected Action02 mRetryCallback;

    @Bindable
    protected int mStatus;

    protected RoadmapPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button actionButton, FrameLayout contentContainer, StatusViewBinding loadingState,
            ImageView nextPager, VerticalViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentContainer = contentContainer;
        this.loadingState = loadingState;
        // Must follow the assignment above; this makes the nested binding route its rebind
        // requests through this one.
        setContainedBinding(this.loadingState);
        this.nextPager = nextPager;
        this.viewPager = viewPager;
    }

    public abstract void setRetryCallback(@Nullable Action02 retryCallback);

    public abstract void setStatus(int status);
}

/*
 * Holds typed references to the road map screen's views that need direct access. It also holds the
 * nested binding of the included loading-state layout and a proxy for a lazily inflated grouping
 * guide stub. The subclass takes each view from the mapped bindings array and passes them up to
 * this class in constructor parameter order. The two bindable variables, status and retryCallback,
 * are declared here. Their setters are implemented by the subclass, which forwards both into the
 * loading-state binding.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.center.databinding.StatusViewBinding;
import com.liulishuo.lingodarwin.roadmap.RoadMapStudyBtn;
import com.liulishuo.lingodarwin.roadmap.RoadMapSwitcher;
import com.liulishuo.lingodarwin.roadmap.TextBannerSwitcher;
import com.liulishuo.lingodarwin.roadmap.widget.CircleLoadingView;
import com.liulishuo.lingodarwin.roadmap.widget.LiveEntranceView;
import com.liulishuo.lingodarwin.roadmap.widget.NewbieTaskFloatingView;
import com.liulishuo.ui.widget.SafeLottieAnimationView;

public abstract class RoadMapLayoutBinding extends ViewDataBinding {

    /**
     * Filled from the view whose id is bottom_layout, not from a view named after the road map
     * container.
     */
    @NonNull
    public final RelativeLayout roadMapContainer;

    @NonNull
    public final CircleLoadingView bottomLoadingView;

    /**
     * Filled from the view whose id is btn_join_group.
     */
    @NonNull
    public final LinearLayout joinGroupLayout;

    /**
     * Filled from the view whose id is btnSwitchToHomeLearning.
     */
    @NonNull
    public final ImageView switchToHomeImage;

    @NonNull
    public final TextView descText;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Wraps a ViewStub. The inflated view and any binding behind it exist only after the stub is
     * inflated, so getBinding on this proxy can return null.
     */
    @NonNull
    public final ViewStubProxy groupingGuideStub;

    @NonNull
    public final SafeLottieAnimationView joinGroupIcon;

    @NonNull
    public final LiveEntranceView liveEntranceView;

    /**
     * Binding of the included loading-state layout. Status and retryCallback are forwarded into it
     * rather than bound to views of this layout.
     */
    @NonNull
    public final StatusViewBinding loadingStateBinding;

    @NonNull
    public final NewbieTaskFloatingView newbieTaskFloatingView;

    @NonNull
    public final LinearLayout performanceUploadLayout;

    @NonNull
    public final ProgressBar performanceUploadProgress;

    @NonNull
    public final TextView performanceUploadText;

    @NonNull
    public final ImageView performanceUploadedImage;

    @NonNull
    public final RoadMapSwitcher roadMapSwitcher;

    /**
     * The root view of the layout, taken from slot 0 of the mapped array.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Taken from slot 1, which has no entry in the subclass's id table. The subclass clears its
     * tag and sets its status to 1 on every full refresh.
     */
    @NonNull
    public final RoadMapStudyBtn studyBtn;

    @NonNull
    public final LinearLayout studyDurationUploadLayout;

    @NonNull
    public final ProgressBar studyDurationUploadProgress;

    @NonNull
    public final TextView studyDurationUploadText;

    @NonNull
    public final ImageView studyDurationUploadedImage;

    @NonNull
    public final TextView studyStatusText;

    @NonNull
    public final LinearLayout studyTimeLayout;

    @NonNull
    public final ImageView taskBadgeImage;

    @NonNull
    public final TextBannerSwitcher textBannerSwitcher;

    /**
     * Filled from the view whose id is tvDarwinEng.
     */
    @NonNull
    public final TextView darwinEngText;

    @NonNull
    public final TextView joinGroupText;

    /**
     * Forwarded to the loading-state binding's status. It is 0 until setStatus is called.
     */
    @Bindable
    protected int status;
    /**
     * Passed to the loading-state binding as its click handler. It is null until setRetryCallback
     * is called.
     */
    @Bindable
    protected Action02 retryCallback;

    /**
     * The parameter order must match the casts in the subclass's super call exactly. Because
     * several parameters share a type (LinearLayout, TextView, ImageView, ProgressBar), swapping
     * two of them would still compile but bind the wrong view.
     */
    protected RoadMapLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout roadMapContainer, CircleLoadingView bottomLoadingView,
            LinearLayout joinGroupLayout, ImageView switchToHomeImage, TextView descText,
            FrameLayout fragmentContainer, ViewStubProxy groupingGuideStub,
            SafeLottieAnimationView joinGroupIcon, LiveEntranceView liveEntranceView,
            StatusViewBinding loadingStateBinding, NewbieTaskFloatingView newbieTaskFloatingView,
            LinearLayout performanceUploadLayout, ProgressBar performanceUploadProgress,
            TextView performanceUploadText, ImageView performanceUploadedImage,
            RoadMapSwitcher roadMapSwitcher, ConstraintLayout rootLayout, RoadMapStudyBtn studyBtn,
            LinearLayout studyDurationUploadLayout, ProgressBar studyDurationUploadProgress,
            TextView studyDurationUploadText, ImageView studyDurationUploadedImage,
            TextView studyStatusText, LinearLayout studyTimeLayout, ImageView taskBadgeImage,
            TextBannerSwitcher textBannerSwitcher, TextView darwinEngText, TextView joinGroupText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roadMapContainer = roadMapContainer;
        this.bottomLoadingView = bottomLoadingView;
        this.joinGroupLayout = joinGroupLayout;
        this.switchToHomeImage = switchToHomeImage;
        this.descText = descText;
        this.fragmentContainer = fragmentContainer;
        this.groupingGuideStub = groupingGuideStub;
        this.joinGroupIcon = joinGroupIcon;
        this.liveEntranceView = liveEntranceView;
        this.loadingStateBinding = loadingStateBinding;
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding's rebind.
        setContainedBinding(this.loadingStateBinding);
        this.newbieTaskFloatingView = newbieTaskFloatingView;
        this.performanceUploadLayout = performanceUploadLayout;
        this.performanceUploadProgress = performanceUploadProgress;
        this.performanceUploadText = performanceUploadText;
        this.performanceUploadedImage = performanceUploadedImage;
        this.roadMapSwitcher = roadMapSwitcher;
        this.rootLayout = rootLayout;
        this.studyBtn = studyBtn;
        this.studyDurationUploadLayout = studyDurationUploadLayout;
        this.studyDurationUploadProgress = studyDurationUploadProgress;
        this.studyDurationUploadText = studyDurationUploadText;
        this.studyDurationUploadedImage = studyDurationUploadedImage;
        this.studyStatusText = studyStatusText;
        this.studyTimeLayout = studyTimeLayout;
        this.taskBadgeImage = taskBadgeImage;
        this.textBannerSwitcher = textBannerSwitcher;
        this.darwinEngText = darwinEngText;
        this.joinGroupText = joinGroupText;
    }

    /**
     * Implementations store the value, OR its dirty bit into the flags and schedule a rebind.
     */
    public abstract void setStatus(int status);

    public abstract void setRetryCallback(@Nullable Action02 retryCallback);
}

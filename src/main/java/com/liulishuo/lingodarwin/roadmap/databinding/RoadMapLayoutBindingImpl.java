/*
 * Wires the road map layout. Static tables tell mapBindings which of 28 slots each view goes in,
 * including one included loading-state layout, and the private constructor hands those slots to
 * the parent in order. State changes travel through a four-bit dirty mask: setters OR in their bit
 * and request a rebind, and the included binding reports changes through onFieldChange.
 * executeBindings snapshots the mask and applies only the branches whose bits are set. Each pass
 * also runs the included binding and, once the stub is inflated, the grouping guide's binding.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.Action02;

public class RoadMapLayoutBindingImpl extends RoadMapLayoutBinding {

    @Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray bindingIndexByViewId;

    static {
        // 28 is the size of the mapped array, which covers slots 0 to 27.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        // Declares that the root view in slot 0 contains an include of view_loading_state, whose
        // binding lands in slot 2.
        includedLayouts.setIncludes(
                0,
                new String[] {"view_loading_state"},
                new int[] {2},
                new int[] {com.liulishuo.lingodarwin.center.R.layout.view_loading_state});
        // The ids map to slots 3 to 27; slots 0, 1 and 2 are not in this table. For example, the
        // view with id grouping_guide lands in slot 19 and is wrapped in a ViewStubProxy in the
        // constructor.
        bindingIndexByViewId = new android.util.SparseIntArray();
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.road_map_switcher,
                3);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.bottom_layout, 4);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_time_layout,
                5);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.task_badge_iv, 6);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_status_tv,
                7);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.text_banner_switcher,
                8);
        bindingIndexByViewId.put(com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.desc_tv,
                9);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_duration_upload_layout,
                10);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_duration_upload_text,
                11);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_duration_uploaded,
                12);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.study_duration_upload_progress,
                13);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.performance_upload_layout,
                14);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.performance_upload_text,
                15);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.performance_uploaded,
                16);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.performance_upload_progress,
                17);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.live_entrance_view,
                18);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.grouping_guide, 19);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.bottomLoadingView, 20);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.newbie_task_floating_view,
                21);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.fragmentContainer, 22);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.tvDarwinEng, 23);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.btnSwitchToHomeLearning,
                24);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.btn_join_group, 25);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.iv_join_group, 26);
        bindingIndexByViewId.put(
                com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds.tv_join_group, 27);
    }

    public RoadMapLayoutBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 28 must equal the IncludedLayouts size and exceed the highest slot used, which
        // is 27.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent, root, 28, includedLayouts, bindingIndexByViewId));
    }

    private RoadMapLayoutBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included loading-state binding, which
        // is the case onFieldChange handles.
        super(
                bindingComponent,
                root,
                1,
                (android.widget.RelativeLayout) bindings[4],
                (com.liulishuo.lingodarwin.roadmap.widget.CircleLoadingView) bindings[20],
                (android.widget.LinearLayout) bindings[25],
                (android.widget.ImageView) bindings[24],
                (android.widget.TextView) bindings[9],
                (android.widget.FrameLayout) bindings[22],
                (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy(
                        (android.view.ViewStub) bindings[19]),
                (com.liulishuo.ui.widget.SafeLottieAnimationView) bindings[26],
                (com.liulishuo.lingodarwin.roadmap.widget.LiveEntranceView) bindings[18],
                (com.liulishuo.lingodarwin.center.databinding.StatusViewBinding) bindings[2],
                (com.liulishuo.lingodarwin.roadmap.widget.NewbieTaskFloatingView) bindings[21],
                (android.widget.LinearLayout) bindings[14],
                (android.widget.ProgressBar) bindings[17],
                (android.widget.TextView) bindings[15],
                (android.widget.ImageView) bindings[16],
                (com.liulishuo.lingodarwin.roadmap.RoadMapSwitcher) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (com.liulishuo.lingodarwin.roadmap.RoadMapStudyBtn) bindings[1],
                (android.widget.LinearLayout) bindings[10],
                (android.widget.ProgressBar) bindings[13],
                (android.widget.TextView) bindings[11],
                (android.widget.ImageView) bindings[12],
                (android.widget.TextView) bindings[7],
                (android.widget.LinearLayout) bindings[5],
                (android.widget.ImageView) bindings[6],
                (com.liulishuo.lingodarwin.roadmap.TextBannerSwitcher) bindings[8],
                (android.widget.TextView) bindings[23],
                (android.widget.TextView) bindings[27]);
        // Hands this binding to the stub proxy, which uses it when the stub inflates.
        this.groupingGuideStub.setContainingBinding(this);

        // Clears the tags on the two captured views that are not found through the id table.
        this.rootLayout.setTag(null);
        this.studyBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full refresh and overwrites any earlier bits. Every check in
            // executeBindings includes this bit.
            mDirtyFlags = 0x8L;
        }
        // Invalidates the included binding too, so a full refresh also refreshes the loading-state
        // view.
        loadingStateBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (loadingStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.liulishuo.lingodarwin.roadmap.BindingIds.status == variableId) {
            // This is an unboxing cast: a null variable throws NullPointerException, and a value
            // that is not an Integer throws ClassCastException.
            setStatus((int) variable);
        } else if (com.liulishuo.lingodarwin.roadmap.BindingIds.retryCallback == variableId) {
            setRetryCallback((com.liulishuo.lingodarwin.center.base.Action02) variable);
        } else {
            // An unrecognised variable id leaves everything unchanged and reports false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatus(int Status) {
        this.status = Status;
        synchronized (this) {
            // Bit 0x2 drives only the status branch, whose mask is 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.roadmap.BindingIds.status);
        super.requestRebind();
    }

    @Override
    public void setRetryCallback(@Nullable Action02 RetryCallback) {
        this.retryCallback = RetryCallback;
        synchronized (this) {
            // Bit 0x4 drives only the click-handler branch, whose mask is 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.roadmap.BindingIds.retryCallback);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding keeps its own lifecycle owner, so the owner is passed on to it
        // explicitly.
        loadingStateBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included loading-state binding, reserved by the constructor's
            // field count of 1.
            case 0:
                return onLoadingStateChanged(
                        (com.liulishuo.lingodarwin.center.databinding.StatusViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingStateChanged(
            com.liulishuo.lingodarwin.center.databinding.StatusViewBinding LoadingState, int fieldId) {
        // Only a change reported for all properties (_all) sets bit 0x1 and returns true. A change
        // to any single property returns false and leaves the flags alone.
        if (fieldId == com.liulishuo.lingodarwin.roadmap.BindingIds._all) {
            synchronized (this) {
                // No branch in executeBindings tests bit 0x1 alone. Its effect is to make
                // hasPendingBindings true until the next pass clears the flags.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under the lock lets a setter that runs during this pass set new
            // bits and schedule another pass.
            mDirtyFlags = 0;
        }
        int status = this.status;
        Action02 retryCallback = this.retryCallback;

        // Runs only on a full refresh. It paints the loading-state background with the gray_light
        // color and sets the study button's status to 1.
        if ((dirtyFlags & 0x8L) != 0) {
            this.loadingStateBinding.setBackground(
                    androidx.databinding.adapters.Converters.convertColorToDrawable(
                            getColorFromResource(
                                    getRoot(),
                                    com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapColors.gray_light)));
            this.studyBtn.setStatus(1);
        }
        // 0xc is 0x4 or 0x8. For example, the flags are 0x8 after construction and setStatus makes
        // them 0xa. Since 0xa & 0xc = 0x8 is non-zero, the click handler is set too, to null if no
        // callback was set yet.
        if ((dirtyFlags & 0xcL) != 0) {
            this.loadingStateBinding.setClickHandler(retryCallback);
        }
        // 0xa is 0x2 or 0x8. For example, a later setRetryCallback alone gives 0x4, and 0x4 & 0xa
        // = 0, so the status is not reapplied.
        if ((dirtyFlags & 0xaL) != 0) {
            this.loadingStateBinding.setStatus(status);
        }
        // The included binding is executed on every pass, whether or not any of its inputs changed
        // here.
        executeBindingsOn(loadingStateBinding);
        // getBinding stays null until the stub inflates and produces a binding.
        if (groupingGuideStub.getBinding() != null) {
            executeBindingsOn(groupingGuideStub.getBinding());
        }
    }

    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x8, because the field
     * initializer runs before the constructor body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingStateBinding
        flag 1 (0x2L): status
        flag 2 (0x4L): retryCallback
        flag 3 (0x8L): null
    flag mapping end*/
}

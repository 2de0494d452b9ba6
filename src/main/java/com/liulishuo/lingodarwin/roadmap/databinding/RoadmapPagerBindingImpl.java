/*
 * Binds a retry callback and an int status into an included loading-state layout held as a nested
 * StatusViewBinding. The bits are 0x1 nested binding changed, 0x2 retry callback, 0x4 status and
 * 0x8 invalidate-all. invalidateAll, hasPendingBindings and setLifecycleOwner each also reach the
 * nested binding, and executeBindings ends by running the nested binding's own pass, so parent and
 * child stay in step. The white loading-state background is applied only on a full invalidation.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.R;

public class RoadmapPagerBindingImpl extends RoadmapPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        // Six slots; root slot 0 includes view_loading_state from the center module at slot 1,
        // which mapBindings supplies as its binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"view_loading_state"}, new int[]{1},
                new int[]{com.liulishuo.lingodarwin.center.R.layout.view_loading_state});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.button, 4);
        sViewsWithIds.put(R.id.next_pager, 5);
    }

    public RoadmapPagerBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // 6 slots fit the highest index used, 5.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private RoadmapPagerBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // One observed field: the nested loadingState binding is local field 0, handled in
        // onFieldChange.
        super(component, root, 1
                , (android.widget.Button) bindings[4]
                , (android.widget.FrameLayout) bindings[2]
                , (com.liulishuo.lingodarwin.center.databinding.StatusViewBinding) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (com.liulishuo.lingodarwin.roadmap.widget.VerticalViewPager) bindings[3]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too, so a full refresh reaches the loading view.
        loadingState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here.
        if (loadingState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id returns false; a null status throws NullPointerException on unboxing.
        if (BindingIds.retryCallback == variableId) {
            setRetryCallback((Action02) variable);
        } else if (BindingIds.status == variableId) {
            setStatus((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRetryCallback(@Nullable Action02 RetryCallback) {
        this.mRetryCallback = RetryCallback;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.retryCallback);
        super.requestRebind();
    }

    @Override
    public void setStatus(int Status) {
        this.mStatus = Status;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.status);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the nested binding observes with the same lifecycle owner.
        loadingState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is the nested loadingState; no other field exists.
            case 0:
                return onLoadingStateChanged((com.liulishuo.lingodarwin.center.databinding.StatusViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingStateChanged(com.liulishuo.lingodarwin.center.databinding.StatusViewBinding LoadingState, int fieldId) {
        // Only a whole-binding change sets bit 0x1. That bit matches no mask in executeBindings,
        // but returning true makes ViewDataBinding request a rebind, and every pass runs
        // executeBindingsOn(loadingState).
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: setStatus(2) alone leaves 0x4, which hits 0xc so the status is forwarded, but
        // misses 0xa and 0x8, so neither the callback nor the background is reapplied.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Action02 retryCallback = mRetryCallback;
        int status = mStatus;
        int statusViewColorWhite = 0;
        android.graphics.drawable.Drawable loadingStateBackgroundDrawable = null;

        if ((dirtyFlags & 0xcL) != 0) {
            this.loadingState.setStatus(status);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            loadingState.setClickHandler(retryCallback);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Reads white from the root's resources and wraps it in a drawable for the loading
            // view's background.
            statusViewColorWhite = getColorFromResource(getRoot(), R.color.white);
            loadingStateBackgroundDrawable = Converters.convertColorToDrawable(statusViewColorWhite);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            loadingState.setBackground(loadingStateBackgroundDrawable);
        }
        // Runs on every pass so the nested binding applies whatever was just set on it.
        executeBindingsOn(loadingState);
    }
}

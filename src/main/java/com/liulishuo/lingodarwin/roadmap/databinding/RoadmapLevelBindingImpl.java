/*
 * Binds a click listener and a level number into the level-unlock layout. The setters store the
 * value, set bit 0x1 (listener) or 0x2 (level) under the object lock and request a rebind;
 * invalidateAll sets 0x4, which both masks include. executeBindings then attaches the listener to
 * the root ConstraintLayout and formats the level into two strings shown in unnamed TextViews.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.R;

public class RoadmapLevelBindingImpl extends RoadmapLevelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the continue button is found by id; slots 0 to 2 come from the views' tags.
        sViewsWithIds.put(R.id.continue_button, 3);
    }

    public RoadmapLevelBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Four slots, indices 0 through 3.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private RoadmapLevelBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Nothing is observed; slot 3 becomes the public continueButton.
        super(component, root, 0
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x4 alone matches both masks in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.onClickListener == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        } else if (BindingIds.level == variableId) {
            setLevel((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.onClickListener);
        super.requestRebind();
    }

    @Override
    public void setLevel(int Level) {
        this.mLevel = Level;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.level);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        java.lang.String mboundView1Resources = null;
        int level = mLevel;
        java.lang.String mboundView2Resources = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // getString formats the level into each string resource.
            mboundView2Resources = mboundView2.getResources().getString(R.string.level_test_unlock_level_sub_title, level);
            mboundView1Resources = mboundView1.getResources().getString(R.string.level_test_unlock_level_title, level);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener is set on the root layout, not on continueButton.
            this.mboundView0.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mboundView1Resources);
            TextViewBindingAdapter.setText(this.mboundView2, mboundView2Resources);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

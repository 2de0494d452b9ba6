/*
 * Binds the three text parts of the plan startup screen to their three text views. Each setter has
 * its own dirty bit, and executeBindings updates only the views whose part changed. invalidateAll
 * sets a fourth bit, 0x8, which every mask accepts, so all three parts are written on the first
 * pass. The title, icon and confirm views are looked up by id but have no bound values.
 */
package com.liulishuo.overlord.learning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.overlord.learning.BindingVariables;

public class PlanStartupBindingImpl extends PlanStartupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without a binding expression are found by resource id and placed at indexes 4 to
        // 6. The three part views, at 1 to 3, are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.tvTitle, 4);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.ivBot, 5);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.tvConfirm, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlanStartupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root, 1 to 3 are the part views and 4 to 6 are the views
        // listed by id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlanStartupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[5] is the icon and bindings[6] the confirm view, in the constructor order of
        // PlanStartupBinding rather than by index.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tag-found views have their binding tags cleared. The views at indexes 4 to 6
        // were found by id and carry no binding tag.
        this.part1View.setTag(null);
        this.part2View.setTag(null);
        this.part3View.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is included in each of the masks 0xc, 0xa and 0x9, so a full
                // invalidation rewrites all three parts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than the three part ids, for example the course id of the
        // list item.
        if (BindingVariables.startupPlanTextPart3 == variableId) {
            setStartupPlanTextPart3((CharSequence) variable);
        }
        else if (BindingVariables.startupPlanTextPart2 == variableId) {
            setStartupPlanTextPart2((CharSequence) variable);
        }
        else if (BindingVariables.startupPlanTextPart1 == variableId) {
            setStartupPlanTextPart1((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStartupPlanTextPart3(@Nullable CharSequence StartupPlanTextPart3) {
        this.mStartupPlanTextPart3 = StartupPlanTextPart3;
        synchronized(this) {
            // Part 3 owns 0x1, part 2 owns 0x2 and part 1 owns 0x4; the order follows the flag
            // mapping below, not the part numbers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.startupPlanTextPart3);
        super.requestRebind();
    }
    @Override
    public void setStartupPlanTextPart2(@Nullable CharSequence StartupPlanTextPart2) {
        this.mStartupPlanTextPart2 = StartupPlanTextPart2;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.startupPlanTextPart2);
        super.requestRebind();
    }
    @Override
    public void setStartupPlanTextPart1(@Nullable CharSequence StartupPlanTextPart1) {
        this.mStartupPlanTextPart1 = StartupPlanTextPart1;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.startupPlanTextPart1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Reading and resetting the flags under one lock means a part set during the pass is bound
        // on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence startupPlanTextPart3Value = mStartupPlanTextPart3;
        java.lang.CharSequence startupPlanTextPart2Value = mStartupPlanTextPart2;
        java.lang.CharSequence startupPlanTextPart1Value = mStartupPlanTextPart1;
        // The mask 0xc is part 1's bit 0x4 plus 0x8. For example, after setStartupPlanTextPart2
        // alone the flags are 0x2: this check and the 0x9 check fail, and only the 0xa check
        // passes.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.part1View, startupPlanTextPart1Value);
        }
        // The mask 0xa is part 2's bit 0x2 plus the "everything" bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.part2View, startupPlanTextPart2Value);
        }
        // The mask 0x9 is part 3's bit 0x1 plus the "everything" bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.part3View, startupPlanTextPart3Value);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags  = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startupPlanTextPart3
        flag 1 (0x2L): startupPlanTextPart2
        flag 2 (0x4L): startupPlanTextPart1
        flag 3 (0x8L): null
    flag mapping end*/
}

/*
 * Builds the selection screen's binding by finding its eight child views by resource id and
 * handing them to the base class. No values are bound, so executeBindings only clears the dirty
 * flags, and setVariable stores nothing. It exists so that the mapper has a concrete binding to
 * return for this layout.
 */
package com.liulishuo.overlord.learning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SelectPlanCourseBindingImpl extends SelectPlanCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All eight child views are found by id. Only the root, at index 0, is found by its
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.ibBack, 1);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.ivBot, 2);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.tvTitle, 3);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.tvTips, 4);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.rvCourse, 5);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.flBottom, 6);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.btnSubmit, 7);
        sViewsWithIds.put(com.liulishuo.overlord.learning.LearningResource.IdRes2.loadingView, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SelectPlanCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 and the eight views listed by id at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SelectPlanCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type. The slots are passed in the constructor order of
        // SelectPlanCourseBinding, not by index.
        super(bindingComponent, root, 0
            , (com.liulishuo.lingodarwin.ui.widget.LoadingButton) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.liulishuo.lingodarwin.ui.widget.LoadingView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag is 0x1, and no check in executeBindings reads it.
                mDirtyFlags = 0x1L;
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
        // Returns true for every id without storing the value, since the layout has no variables
        // to hold it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags makes hasPendingBindings report false after a pass, even though no
        // view is touched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags  = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

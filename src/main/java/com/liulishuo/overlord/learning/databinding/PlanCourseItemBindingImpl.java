/*
 * Binds one recommended course into a list item, keeping the course's cover, title and difficulty
 * and the click listener of the item's root in step with the two variables. Each setter stores its
 * value, sets a dirty bit and asks for a rebind. executeBindings then reads and clears the bits
 * under a lock and updates only the views whose inputs changed. invalidateAll sets a separate bit
 * that every check in executeBindings accepts, so the first bind fills every view.
 */
package com.liulishuo.overlord.learning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.overlord.learning.BindingVariables;
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan;

public class PlanCourseItemBindingImpl extends LearningItemPlanCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlanCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 is the root layout and 1 to 3 are the cover, title and difficulty
        // views. Because sViewsWithIds is null, all four are found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PlanCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.liulishuo.ui.widget.StretchRoundImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Throws at construction if the binding component has no ImageBindingAdapter, rather than
        // failing later when executeBindings loads the cover through it.
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        // Clears the binding tags used to find the views, so the tags do not stay on them after
        // the lookup.
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.difficultyView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the views are set on the first pass even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the "everything" bit: it is part of both masks checked in
                // executeBindings, 0x6 and 0x5.
                mDirtyFlags = 0x4L;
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
        // Accepts only the clickListener and course ids and returns false for any other id, so the
        // caller can tell that the variable does not belong to this layout.
        if (BindingVariables.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariables.course == variableId) {
            setCourse((RecommendStudyPlan.StudyPlanRecommendCourse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // The lock keeps the bit from being lost if executeBindings is reading and clearing
            // the flags at the same time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.clickListener);
        super.requestRebind();
    }
    @Override
    public void setCourse(@Nullable RecommendStudyPlan.StudyPlanRecommendCourse Course) {
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.course);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset together under the lock, so a setter that runs after this
        // point marks its bit for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        RecommendStudyPlan.StudyPlanRecommendCourse course = mCourse;
        java.lang.String courseCoverUrl = null;
        java.lang.String courseDifficulty = null;
        java.lang.String courseTitle = null;

        // The mask 0x6 is the course bit 0x2 plus the "everything" bit 0x4. For example, a
        // setCourse call alone leaves flags at 0x2, which passes this check but fails the 0x5
        // check, so the click listener is left as it is.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null course the three values stay null and are still applied below, so
                // the item shows no cover or text.
                if (course != null) {
                    // read course.coverUrl
                    courseCoverUrl = course.getCoverUrl();
                    // read course.difficulty
                    courseDifficulty = course.getDifficulty();
                    // read course.title
                    courseTitle = course.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The image loader comes from the binding component checked in the constructor.
            this.mBindingComponent.getImageViewBindingInterface().loadImage(this.coverImage, courseCoverUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, courseTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.difficultyView, courseDifficulty);
        }
        // The mask 0x5 is the listener bit 0x1 plus the "everything" bit 0x4. A null listener is
        // passed to setOnClickListener as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags  = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): course
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Base binding for a plan course list item: it holds the item's cover image, title and difficulty
 * views, plus the bindable course and click listener. Subclasses implement the two setters and
 * fill the views from them. The static inflate methods inflate the learning_item_plan_course
 * layout and return the binding built for it.
 */
package com.liulishuo.overlord.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan;

public abstract class LearningItemPlanCourseBinding extends ViewDataBinding {

    /**
     * The three views arrive already looked up by the subclass, which finds them in the inflated
     * layout.
     */
    protected LearningItemPlanCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.liulishuo.ui.widget.StretchRoundImageView coverImage, TextView titleView, TextView difficultyView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.titleView = titleView;
        this.difficultyView = difficultyView;
    }
    /**
     * Read by the subclass each time it binds, as the source of the cover, title and difficulty
     * text.
     */
    @Bindable
    protected RecommendStudyPlan.StudyPlanRecommendCourse mCourse;
    @Bindable
    protected View.OnClickListener mClickListener;

    @NonNull
    public final com.liulishuo.ui.widget.StretchRoundImageView coverImage;

    @NonNull
    public final TextView difficultyView;

    @NonNull
    public final TextView titleView;

    /**
     * A null course leaves the item's texts and cover without a value on the next bind.
     */
    public abstract void setCourse(@Nullable RecommendStudyPlan.StudyPlanRecommendCourse course);

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @NonNull
    public static LearningItemPlanCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which the subclass needs for loading the
        // cover image.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static LearningItemPlanCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout's root tag decides which binding class is built, so this cast holds only
        // while the layout maps to a subclass of this type.
        return (LearningItemPlanCourseBinding)ViewDataBinding.<LearningItemPlanCourseBinding>inflateInternal(inflater, com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_item_plan_course, root, attachToRoot, component);
    }
}

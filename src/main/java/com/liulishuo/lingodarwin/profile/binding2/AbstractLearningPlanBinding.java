/*
 * Abstract binding for the learning plan layout. It holds the bindable LearningPlanViewModel that
 * a subclass applies to its views. Subclasses such as LearningPlanBinding implement setViewModel
 * to store the model and schedule a rebind.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel;

public abstract class AbstractLearningPlanBinding extends ViewDataBinding {
    @Bindable
    protected LearningPlanViewModel viewModel;

    protected AbstractLearningPlanBinding(Object bindingComponent, View root,
                                          int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Implementations must accept null, which leaves every view on its default values.
     */
    public abstract void setViewModel(@Nullable LearningPlanViewModel viewModel);
}

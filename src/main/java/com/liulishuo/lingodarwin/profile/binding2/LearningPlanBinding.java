/*
 * Binds a learning plan view model to a layout made of a root container, three ForwardView rows
 * and an included navigation bar. Setting the view model, or a change in one of its five
 * observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits, reads the model's observables, re-registers for their changes and updates
 * only the views whose mask matches. Clicks on the rows and the back action go through ClickBinder
 * listeners with ids 1 to 4. They come back into onPositionClicked, which forwards them to the
 * view model if one is set.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel;
import com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding;

public class LearningPlanBinding extends AbstractLearningPlanBinding implements ClickBinder.ClickCallback {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    static {
        // One include is declared at the root (index 0), and its binding goes into slot 4 of the
        // five mapped entries. That is why the constructor casts bindings[4] to
        // TitledNavigationBinding.
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"navigation_bar_white_back_action"}, new int[]{4}, new int[]{LingoDarwinResources.LayoutRes2.navigation_bar_white_back_action});
    }

    @Nullable
    private final TitledNavigationBinding toolbarBinding;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ForwardView dailyTimeItem;
    @NonNull
    private final ForwardView studyPlanItem;
    @NonNull
    private final ForwardView targetLevelItem;
    @Nullable
    private final View.OnClickListener navigationClickListener;
    @Nullable
    private final View.OnClickListener dailyTimeClickListener;
    @Nullable
    private final View.OnClickListener targetLevelClickListener;
    @Nullable
    private final View.OnClickListener studyPlanClickListener;

    /**
     * Dirty bits are 0x1 studyTimePerDay, 0x2 darwinSubscribed, 0x4 targetLevel, 0x8
     * studyDayPerWeek, 0x10 targetStudyTimeOption, 0x20 view model and 0x40 everything. The
     * starting -1 is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings fills five slots: 0 the root layout, 1 to 3 the target level, study plan and
     * daily time rows, and 4 the included toolbar binding.
     */
    public LearningPlanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, includedViewIds));
    }

    private LearningPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5);
        toolbarBinding = (TitledNavigationBinding) bindings[4];
        // Registering the include as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(toolbarBinding);
        rootLayout = (LinearLayout) bindings[0];
        // Each view's tag is cleared after mapBindings has used it to find the view.
        rootLayout.setTag(null);
        targetLevelItem = (ForwardView) bindings[1];
        targetLevelItem.setTag(null);
        studyPlanItem = (ForwardView) bindings[2];
        studyPlanItem.setTag(null);
        dailyTimeItem = (ForwardView) bindings[3];
        dailyTimeItem.setTag(null);
        setRootTag(root);
        // The ids given to ClickBinder are the cases of onPositionClicked: 1 is back, 2 target
        // level, 3 study plan and 4 daily time.
        navigationClickListener = new ClickBinder(this, 1);
        dailyTimeClickListener = new ClickBinder(this, 4);
        targetLevelClickListener = new ClickBinder(this, 2);
        studyPlanClickListener = new ClickBinder(this, 3);
        // Marking everything dirty makes the first pass set the listeners, the title, every
        // summary and the row visibility.
        invalidateAll();
    }

    /**
     * Resets the flags to the all-views bit 0x40, which every mask in executeBindings includes, so
     * the next pass refreshes every view. The toolbar keeps its own flags, so it is invalidated
     * separately.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any dirty bit or the included toolbar still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the viewModel variable is accepted. Returning false for any other id tells the caller
     * that this layout does not declare it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LearningPlanViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in every data mask (0x69, 0x62, 0x64, 0x70) but not in the branch that only 0x40
     * opens. A new model therefore refreshes summaries and visibility without re-attaching the
     * click listeners.
     */
    @Override
    public void setViewModel(@Nullable LearningPlanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The include gets the same lifecycle owner, so its lifecycle-aware bindings follow this
     * binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot used by updateRegistration in executeBindings: 0 studyTimePerDay, 1
     * darwinSubscribed, 2 targetLevel, 3 studyDayPerWeek and 4 targetStudyTimeOption. Returning
     * true asks for a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStudyTimePerDayChanged((ObservableInt) object, fieldId);
            case 1:
                return onDarwinSubscribedChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onTargetLevelChanged((ObservableInt) object, fieldId);
            case 3:
                return onStudyDayPerWeekChanged((ObservableInt) object, fieldId);
            case 4:
                return onTargetStudyTimeOptionChanged((ObservableField<TargetStudyTimeOption>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler reacts only to BR._all, the id an observable int, boolean or field reports when
     * its value is set, and raises its own dirty bit.
     */
    private boolean onStudyTimePerDayChanged(ObservableInt studyTimePerDay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDarwinSubscribedChanged(ObservableBoolean darwinSubscribed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTargetLevelChanged(ObservableInt targetLevel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onStudyDayPerWeekChanged(ObservableInt studyDayPerWeek, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onTargetStudyTimeOptionChanged(ObservableField<TargetStudyTimeOption> targetStudyTimeOption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Computes each displayed value only when one of its inputs is dirty, then writes the views
     * under the same masks. The included toolbar is bound last.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults of null, 0 and false let the pass run with no view model. The observables
        // stay null and their slots are unregistered, the numbers format as 0, and
        // darwinSubscribed counts as false.
        boolean viewModelDarwinSubscribed1 = false;
        int viewModelTargetLevel = 0;
        androidx.databinding.ObservableInt viewModelStudyTimePerDay = null;
        int viewModelStudyDayPerWeek1 = 0;
        java.lang.String viewModelStudyPlanDes1d1AndStringProfileSettingsStudyPlanDescriptionViewModelStudyDayPerWeek = null;
        LearningPlanViewModel viewModel = this.viewModel;
        int viewModelStudyTimePerDay1 = 0;
        androidx.databinding.ObservableInt viewModelStudyDayPerWeek = null;
        androidx.databinding.ObservableField<com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption> viewModelTargetStudyTimeOption = null;
        java.lang.String viewModelFormatTargetLevelDescriptionRootContextViewModelTargetLevel = null;
        androidx.databinding.ObservableInt viewModelTargetLevel1 = null;
        java.lang.String viewModelFormatToMinutesRootContextViewModelTargetStudyTimeOptionGet = null;
        com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption viewModelTargetStudyTimeOptionGet = null;
        androidx.databinding.ObservableBoolean viewModelDarwinSubscribed = null;
        int viewModelDarwinSubscribedViewVISIBLEViewGONE = 0;
        int viewModelDarwinSubscribedViewVISIBLEViewGONE1 = 0;

        // 0x7f covers bits 0x1 through 0x40, so this outer check passes for any dirty bit.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x69 = 0x40 | 0x20 | 0x8 | 0x1, so the study plan text is rebuilt for everything, a
            // new model, studyDayPerWeek or studyTimePerDay.
            if ((dirtyFlags & 0x69L) != 0) {

                if (viewModel != null) {
                    // read viewModel.studyTimePerDay
                    viewModelStudyTimePerDay = viewModel.getStudyTimePerDay();
                    // read viewModel.studyDayPerWeek
                    viewModelStudyDayPerWeek = viewModel.getStudyDayPerWeek();
                }
                // Pointing slots 0 and 3 at the model's current observables keeps onFieldChange
                // wired to whatever the model now holds. A null observable clears the slot.
                updateRegistration(0, viewModelStudyTimePerDay);
                updateRegistration(3, viewModelStudyDayPerWeek);


                // The study time is divided by 60 with integer division before formatting, so 150
                // becomes 2 and 59 becomes 0. That result and the day count are the two arguments
                // of settings_study_plan_description.
                if (viewModelStudyTimePerDay != null) {
                    // read viewModel.studyTimePerDay.get()
                    viewModelStudyTimePerDay1 = viewModelStudyTimePerDay.get();
                }
                if (viewModelStudyDayPerWeek != null) {
                    // read viewModel.studyDayPerWeek.get()
                    viewModelStudyDayPerWeek1 = viewModelStudyDayPerWeek.get();
                }

                // read viewModel.studyTimePerDay.get() / 60
                int viewModelStudyTimePerDay1D60 = ((viewModelStudyTimePerDay1) / (60));
                // read studyPlanItem.getResources()
                android.content.res.Resources studyPlanItemResources = studyPlanItem.getResources();
                // format string.settings_study_plan_description
                viewModelStudyPlanDes1d1AndStringProfileSettingsStudyPlanDescriptionViewModelStudyDayPerWeek = studyPlanItemResources.getString(ProfileResources.ProfileR.settings_study_plan_description, viewModelStudyTimePerDay1D60, viewModelStudyDayPerWeek1);
            }
        }

        // 0x62 covers everything, the model or darwinSubscribed. When subscribed, the target level
        // and study plan rows are VISIBLE and the daily time row is GONE. When not subscribed,
        // including when there is no model, it is the reverse.
        if ((dirtyFlags & 0x62L) != 0) {

            if (viewModel != null) {
                // read viewModel.darwinSubscribed
                viewModelDarwinSubscribed = viewModel.isDarwinSubscribed();
            }
            updateRegistration(1, viewModelDarwinSubscribed);

            if (viewModelDarwinSubscribed != null) {
                // read viewModel.darwinSubscribed.get()
                viewModelDarwinSubscribed1 = viewModelDarwinSubscribed.get();
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelDarwinSubscribed1) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // read viewModel.darwinSubscribed.get() ? View.VISIBLE : View.GONE
            viewModelDarwinSubscribedViewVISIBLEViewGONE = ((viewModelDarwinSubscribed1) ? (View.VISIBLE) : (View.GONE));
            // read viewModel.darwinSubscribed.get() ? View.GONE : View.VISIBLE
            viewModelDarwinSubscribedViewVISIBLEViewGONE1 = ((viewModelDarwinSubscribed1) ? (View.GONE) : (View.VISIBLE));
        }

        // 0x64 covers everything, the model or targetLevel. The level, 0 if absent, goes to the
        // static formatTargetLevelDescription with the root view's context.
        if ((dirtyFlags & 0x64L) != 0) {

            if (viewModel != null) {
                // read viewModel.targetLevel
                viewModelTargetLevel1 = viewModel.getTargetLevel();
            }
            // Slot 2 follows the current targetLevel observable, or is cleared when it is null.
            updateRegistration(2, viewModelTargetLevel1);


            if (viewModelTargetLevel1 != null) {
                // read viewModel.targetLevel.get()
                viewModelTargetLevel = viewModelTargetLevel1.get();
            }
            // read viewModel.formatTargetLevelDescription(getRoot().getContext(), viewModel.targetLevel)
            viewModelFormatTargetLevelDescriptionRootContextViewModelTargetLevel = com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel.formatTargetLevelDescription(getRoot().getContext(), viewModelTargetLevel);
        }

        // 0x70 covers everything, the model or targetStudyTimeOption. The option, which may be
        // null, goes to the static formatToMinutes.
        if ((dirtyFlags & 0x70L) != 0) {

            if (viewModel != null) {
                // read viewModel.targetStudyTimeOption
                viewModelTargetStudyTimeOption = viewModel.getTargetStudyTimeOption();
            }
            // Slot 4 follows the current targetStudyTimeOption field, or is cleared when it is
            // null.
            updateRegistration(4, viewModelTargetStudyTimeOption);


            if (viewModelTargetStudyTimeOption != null) {
                // read viewModel.targetStudyTimeOption.get()
                viewModelTargetStudyTimeOptionGet = viewModelTargetStudyTimeOption.get();
            }
            // read viewModel.formatToMinutes(getRoot().getContext(), viewModel.targetStudyTimeOption.get())
            viewModelFormatToMinutesRootContextViewModelTargetStudyTimeOptionGet = com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel.formatToMinutes(getRoot().getContext(), viewModelTargetStudyTimeOptionGet);
        }
        // Only bit 0x40, set by invalidateAll, attaches the fixed title and the four click
        // listeners. These do not depend on the model, so setViewModel does not repeat this.
        if ((dirtyFlags & 0x40L) != 0) {

            this.toolbarBinding.setOnBackClickListener(navigationClickListener);
            this.toolbarBinding.setTitle(getRoot().getResources().getString(ProfileResources.ProfileR.profile_learning_plan));
            this.targetLevelItem.setOnClickListener(targetLevelClickListener);
            this.studyPlanItem.setOnClickListener(studyPlanClickListener);
            this.dailyTimeItem.setOnClickListener(dailyTimeClickListener);
        }
        // Each view is written under the same mask that computed its value, so a view is never
        // given a value that this pass did not compute.
        if ((dirtyFlags & 0x62L) != 0) {

            this.targetLevelItem.setVisibility(viewModelDarwinSubscribedViewVISIBLEViewGONE);
            this.studyPlanItem.setVisibility(viewModelDarwinSubscribedViewVISIBLEViewGONE);
            this.dailyTimeItem.setVisibility(viewModelDarwinSubscribedViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.targetLevelItem.setSummary(viewModelFormatTargetLevelDescriptionRootContextViewModelTargetLevel);
        }
        if ((dirtyFlags & 0x69L) != 0) {

            this.studyPlanItem.setSummary(viewModelStudyPlanDes1d1AndStringProfileSettingsStudyPlanDescriptionViewModelStudyDayPerWeek);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.dailyTimeItem.setSummary(viewModelFormatToMinutesRootContextViewModelTargetStudyTimeOptionGet);
        }
        // Runs the included toolbar's pending bindings after this binding's, including the title
        // and back listener just set.
        executeBindingsOn(toolbarBinding);
    }

    /**
     * Each case copies viewModel to a local and null-checks it, so a click while no model is set
     * does nothing. Any position other than 1 to 4 is ignored.
     */
    @Override
    public final void onPositionClicked(int position, View view) {
        switch (position) {
            case 1: {
                LearningPlanViewModel viewModel = this.viewModel;
                if ((viewModel != null)) {
                    viewModel.onClickNavigationBack(view);
                }
                break;
            }
            case 2: {
                LearningPlanViewModel viewModel = this.viewModel;
                if ((viewModel != null)) {
                    viewModel.onClickTargetLevel(view);
                }
                break;
            }
            case 3: {
                LearningPlanViewModel viewModel = this.viewModel;
                if ((viewModel != null)) {
                    viewModel.onClickStudyPlan(view);
                }
                break;
            }
            case 4: {
                LearningPlanViewModel viewModel = this.viewModel;
                if ((viewModel != null)) {
                    viewModel.onClickChangeDailyTime(view);
                }
                break;
            }
        }
    }
}

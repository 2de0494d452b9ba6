/*
 * Connects a settings screen layout to a SettingsViewModel: it finds the views once, watches
 * fifteen observable values of the model, and pushes their current values into switches, forward
 * items, summaries and visibility. Observable callbacks and setViewModel only set bits in the
 * shared dirtyFlags mask under a lock and request a rebind. executeBindings later snapshots and
 * clears that mask, recomputes only the values whose bits are set, and applies each value under
 * the same mask. Clicks and checked changes from the listener objects come back through
 * onPositionClicked and onPositionChecked, which forward to whichever view model is held at that
 * moment; the included navigation bar is invalidated, given the lifecycle owner and executed
 * alongside this binding.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.listener.CheckedChangeBinder;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.setting.SettingsViewModel;
import com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel;
import com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.profile.widget.SettingSwitchView;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding;
import com.liulishuo.lingoplayer.LingoPlayerConfig;

/**
 * Implements both listener callbacks itself so that one object can receive every click and checked
 * change from the screen and route them by a numeric source id.
 */
public class SettingsBinding2 extends SettingsBinding implements CheckedChangeBinder.CheckedChangeCallback, ClickBinder.ClickCallback {

    /**
     * Describes the one included layout: the navigation bar placed inside the root view, which
     * mapBindings turns into a nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Kept null because every view this class needs is located through binding tags, so there is
     * no table of views looked up by plain id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 27 matches the slot count passed to mapBindings in the public constructor: slots 0 to 25
        // hold views of this layout and slot 26 the included bar.
        INCLUDES = new ViewDataBinding.IncludedLayouts(27);
        // Index 0 is the root layout that contains the include; the include's tag name, its slot
        // 26 and its layout resource are given as parallel arrays, so their entries must stay
        // aligned position by position.
        INCLUDES.setIncludes(0,
                new String[]{"navigation_bar_white_back_action"},
                new int[]{26},
                new int[]{LingoDarwinResources.LayoutRes2.navigation_bar_white_back_action});
        sViewsWithIds = null;
    }

    // 0x10000 requests a full rebind, 0x8000 a view model change, lower bits observable changes
    private long dirtyFlags = -1L;

    /**
     * Nested binding for the included navigation bar; it receives the back listener and title in
     * executeBindings and is invalidated, queried and executed together with this binding.
     */
    @Nullable
    private final TitledNavigationBinding navigationBar;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final ForwardView goBindingItem;

    @NonNull
    private final SettingSwitchView weChatPushSwitch;

    @NonNull
    private final SettingSwitchView soundEffectSwitch;

    @NonNull
    private final ForwardView recordStrengthenItem;

    @NonNull
    private final ForwardView blindModeItem;

    @NonNull
    private final ForwardView enterpriseEntryItem;

    @NonNull
    private final ForwardView recruitmentItem;

    @NonNull
    private final ForwardView clearCacheItem;

    @NonNull
    private final ForwardView codecItem;

    @NonNull
    private final ForwardView targetLevelItem;

    @NonNull
    private final ForwardView netCheckItem;

    @NonNull
    private final ForwardView appInfoItem;

    @NonNull
    private final ForwardView aboutItem;

    @NonNull
    private final ForwardView checkUpdateItem;

    @NonNull
    private final ForwardView complaintsItem;

    @NonNull
    private final Button logoutButton;

    @NonNull
    private final ForwardView studyPlanItem;

    @NonNull
    private final ForwardView dailyTimeItem;

    @NonNull
    private final ForwardView learningPlanItem;

    @NonNull
    private final ForwardView targetLevelSummaryItem;

    @NonNull
    private final ForwardView studyTimeItem;

    @NonNull
    private final SettingSwitchView studyReminderSwitch;

    @NonNull
    private final ForwardView reminderTimeItem;

    /**
     * Each listener field below is created once in the constructor and never replaced; because
     * clicks are resolved against this.viewModel at click time, a new view model needs no new
     * listeners.
     */
    @Nullable
    private final View.OnClickListener complaintsClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener weChatPushCheck;
    @Nullable
    private final View.OnClickListener netCheckClick;
    @Nullable
    private final View.OnClickListener targetLevelSummaryClick;
    @Nullable
    private final View.OnClickListener enterpriseClick;
    @Nullable
    private final View.OnClickListener goBindingClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener soundEffectCheck;
    @Nullable
    private final View.OnClickListener logoutClick;
    @Nullable
    private final View.OnClickListener studyTimeClick;
    @Nullable
    private final View.OnClickListener appInfoClick;
    @Nullable
    private final View.OnClickListener dailyTimeClick;
    @Nullable
    private final View.OnClickListener navigationBackClick;
    @Nullable
    private final View.OnClickListener recordStrengthenClick;
    @Nullable
    private final View.OnClickListener aboutClick;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener studyReminderCheck;
    @Nullable
    private final View.OnClickListener clearCacheClick;
    @Nullable
    private final View.OnClickListener studyPlanClick;
    @Nullable
    private final View.OnClickListener recruitmentClick;
    @Nullable
    private final View.OnClickListener reminderTimeClick;
    @Nullable
    private final View.OnClickListener checkUpdateClick;
    @Nullable
    private final View.OnClickListener learningPlanClick;
    @Nullable
    private final View.OnClickListener codecClick;
    @Nullable
    private final View.OnClickListener blindModeClick;
    @Nullable
    private final View.OnClickListener targetLevelClick;

    /**
     * Entry point used to inflate this binding from an existing root view: mapBindings walks the
     * view tree and fills an array of 27 slots that the private constructor then casts into typed
     * fields.
     */
    public SettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, INCLUDES, sViewsWithIds));
    }

    /**
     * The bindings array must have the slot layout described by INCLUDES; a view of another type
     * at any used slot makes a cast below throw ClassCastException.
     */
    private SettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of local observable slots this binding registers, one for each id 0 to
        // 14 used by updateRegistration and switched on in onFieldChange; the two TextViews from
        // slots 15 and 14 go to the parent class.
        super(bindingComponent, root, 15
                , (TextView) bindings[15]
                , (TextView) bindings[14]
        );
        this.navigationBar = (TitledNavigationBinding) bindings[26];
        // Registers the included bar as a child binding so that it follows this binding's
        // lifecycle handling.
        setContainedBinding(this.navigationBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding tag mapBindings used to locate the view, so the
        // view's tag is free once binding is set up; the same is done for every bound view below.
        this.rootLayout.setTag(null);
        this.goBindingItem = (ForwardView) bindings[1];
        this.goBindingItem.setTag(null);
        this.weChatPushSwitch = (SettingSwitchView) bindings[10];
        this.weChatPushSwitch.setTag(null);
        this.soundEffectSwitch = (SettingSwitchView) bindings[11];
        this.soundEffectSwitch.setTag(null);
        this.recordStrengthenItem = (ForwardView) bindings[12];
        this.recordStrengthenItem.setTag(null);
        this.blindModeItem = (ForwardView) bindings[13];
        this.blindModeItem.setTag(null);
        this.enterpriseEntryItem = (ForwardView) bindings[16];
        this.enterpriseEntryItem.setTag(null);
        this.recruitmentItem = (ForwardView) bindings[17];
        this.recruitmentItem.setTag(null);
        this.clearCacheItem = (ForwardView) bindings[18];
        this.clearCacheItem.setTag(null);
        this.codecItem = (ForwardView) bindings[19];
        this.codecItem.setTag(null);
        this.targetLevelItem = (ForwardView) bindings[2];
        this.targetLevelItem.setTag(null);
        this.netCheckItem = (ForwardView) bindings[20];
        this.netCheckItem.setTag(null);
        this.appInfoItem = (ForwardView) bindings[21];
        this.appInfoItem.setTag(null);
        this.aboutItem = (ForwardView) bindings[22];
        this.aboutItem.setTag(null);
        this.checkUpdateItem = (ForwardView) bindings[23];
        this.checkUpdateItem.setTag(null);
        this.complaintsItem = (ForwardView) bindings[24];
        this.complaintsItem.setTag(null);
        this.logoutButton = (Button) bindings[25];
        this.logoutButton.setTag(null);
        this.studyPlanItem = (ForwardView) bindings[3];
        this.studyPlanItem.setTag(null);
        this.dailyTimeItem = (ForwardView) bindings[4];
        this.dailyTimeItem.setTag(null);
        this.learningPlanItem = (ForwardView) bindings[5];
        this.learningPlanItem.setTag(null);
        this.targetLevelSummaryItem = (ForwardView) bindings[6];
        this.targetLevelSummaryItem.setTag(null);
        this.studyTimeItem = (ForwardView) bindings[7];
        this.studyTimeItem.setTag(null);
        this.studyReminderSwitch = (SettingSwitchView) bindings[8];
        this.studyReminderSwitch.setTag(null);
        this.reminderTimeItem = (ForwardView) bindings[9];
        this.reminderTimeItem.setTag(null);
        this.nameView.setTag(null);
        this.valueView.setTag(null);
        // Attaches this binding to the root view so the root can be mapped back to it later.
        setRootTag(root);
        // The second argument is the source id handed back with each event; every id used here
        // matches a case in onPositionClicked (click binders) or onPositionChecked (the
        // checked-change binders with ids 9, 11 and 12).
        this.complaintsClick = new ClickBinder(this, 23);
        this.weChatPushCheck = new CheckedChangeBinder(this, 11);
        this.netCheckClick = new ClickBinder(this, 19);
        this.targetLevelSummaryClick = new ClickBinder(this, 7);
        this.enterpriseClick = new ClickBinder(this, 15);
        this.goBindingClick = new ClickBinder(this, 2);
        this.soundEffectCheck = new CheckedChangeBinder(this, 12);
        this.logoutClick = new ClickBinder(this, 24);
        this.studyTimeClick = new ClickBinder(this, 8);
        this.appInfoClick = new ClickBinder(this, 20);
        this.dailyTimeClick = new ClickBinder(this, 5);
        this.navigationBackClick = new ClickBinder(this, 1);
        this.recordStrengthenClick = new ClickBinder(this, 13);
        this.aboutClick = new ClickBinder(this, 21);
        this.studyReminderCheck = new CheckedChangeBinder(this, 9);
        this.clearCacheClick = new ClickBinder(this, 17);
        this.studyPlanClick = new ClickBinder(this, 4);
        this.recruitmentClick = new ClickBinder(this, 16);
        this.reminderTimeClick = new ClickBinder(this, 10);
        this.checkUpdateClick = new ClickBinder(this, 22);
        this.learningPlanClick = new ClickBinder(this, 6);
        this.codecClick = new ClickBinder(this, 18);
        this.blindModeClick = new ClickBinder(this, 14);
        this.targetLevelClick = new ClickBinder(this, 3);
        // Must run last, after every final field is assigned, because it marks a full rebind and
        // requests one; the first executeBindings then sets all listeners, the title and every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough because bit 0x10000 alone makes every section
            // in executeBindings run, so no smaller bit needs to survive.
            dirtyFlags = 0x10000L;
        }
        // The included bar keeps its own dirty state, so it has to be invalidated separately to be
        // fully redrawn too.
        navigationBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit set or the included bar still has
     * unapplied changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock so the nested binding is not queried while this object's
        // monitor is held.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only the viewModel variable; for any other id it returns false and changes nothing,
     * and a value that is not a SettingsViewModel makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8000 is part of every section mask in executeBindings, so a new or null model
            // causes every observable to be re-read and re-registered; with null every value falls
            // back to its default such as false, 0 or null.
            dirtyFlags |= 0x8000L;
        }
        // Lets anything observing this binding learn that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwards the same owner to the included bar so both bindings observe with one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings; each slot maps to a
     * handler that sets one dirty bit, and an unknown slot returns false so no rebind is caused.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on each slot always being registered with the same observable type; slot
        // 5 holds the study time option field, slot 12 an Integer field and slot 14 the codec
        // field.
        switch (localFieldId) {
            case 0:
                return onReminderTimeChanged((ObservableInt) object, fieldId);
            case 1:
                return onBlindModeChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onReminderSwitchChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onWeChatInstalledChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onStudyDayChanged((ObservableInt) object, fieldId);
            case 5:
                return onTargetStudyTimeChanged((ObservableField<TargetStudyTimeOption>) object, fieldId);
            case 6:
                return onWeChatRemindChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onCacheSizeChanged((ObservableField<String>) object, fieldId);
            case 8:
                return onStudyTimeChanged((ObservableInt) object, fieldId);
            case 9:
                return onDarwinSubscribedChanged((ObservableBoolean) object, fieldId);
            case 10:
                return onHasUpdateChanged((ObservableBoolean) object, fieldId);
            case 11:
                return onTargetLevelChanged((ObservableInt) object, fieldId);
            case 12:
                return onRecordStrengthenChanged((ObservableField<Integer>) object, fieldId);
            case 13:
                return onSoundEffectChanged((ObservableBoolean) object, fieldId);
            case 14:
                return onCodecTypeChanged((ObservableField<LingoPlayerConfig.CodecType>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler below reacts only to BR._all, the id that these observable types report for a
     * change of their whole value; any other field id returns false and sets nothing.
     */
    private boolean onReminderTimeChanged(ObservableInt reminderTime_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 selects the reminder time summary; for example, a change leaves
                // dirtyFlags at 0x1, so executeBindings recomputes and applies only the reminder
                // time description.
                dirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that this binding is now dirty and a rebind
            // should be scheduled.
            return true;
        }
        return false;
    }

    private boolean onBlindModeChanged(ObservableBoolean blindModeEnable_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 selects the enabled state of the two parent TextViews.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onReminderSwitchChanged(ObservableBoolean reminderSwitchOn_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 selects both the reminder switch state and the reminder time item's
                // visibility.
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeChatInstalledChanged(ObservableBoolean isWeChatInstalled_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x8 selects the visibility of the WeChat push switch.
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onStudyDayChanged(ObservableInt studyDayPerWeek_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x10 shares one section with 0x100, since both study day and study time feed
                // the same summary strings.
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onTargetStudyTimeChanged(ObservableField<TargetStudyTimeOption> targetStudyTimeOption_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x20 selects the daily time item's summary.
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeChatRemindChanged(ObservableBoolean isWeChatRemindOn_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x40 selects the checked state of the WeChat push switch.
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onCacheSizeChanged(ObservableField<String> cacheSize_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x80 selects the clear cache item's summary.
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onStudyTimeChanged(ObservableInt studyTimePerDay_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x100 joins 0x10 in the 0x18110 mask that rebuilds both study summaries.
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onDarwinSubscribedChanged(ObservableBoolean isDarwinSubscribed_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x200 selects the visibility of four items at once, three shown for
                // subscribed users and one for the rest.
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onHasUpdateChanged(ObservableBoolean hasUpdate_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x400 selects the red dot on the check update item.
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onTargetLevelChanged(ObservableInt targetLevel_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x800 selects the summary shared by the two target level items.
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onRecordStrengthenChanged(ObservableField<Integer> recordStrengthenType_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1000 selects the record strengthen summary.
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onSoundEffectChanged(ObservableBoolean soundEffectEnabled_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2000 selects the sound effect switch state.
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onCodecTypeChanged(ObservableField<LingoPlayerConfig.CodecType> codecType_, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4000 selects the codec summary.
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock so a change that arrives while views are being updated
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so every section in this pass uses the same model even if setViewModel runs
        // meanwhile.
        SettingsViewModel viewModel = this.viewModel;
        int weChatPushVisibility;
        boolean weChatRemindOn;
        String cacheSizeText;
        int subscribedVisibility;
        String reminderTimeDescription;
        boolean reminderSwitchOn;
        int reminderTimeVisibility;
        boolean soundEffectEnabled;
        boolean hasUpdate;
        String codecDescription;
        int unsubscribedVisibility;
        String targetLevelDescription;
        String recordStrengthenDescription;
        String targetStudyTimeDescription;
        String studyTimeSummary;
        String studyPlanSummary;
        boolean blindModeEnabled;
        // 0x1ffff covers every bit from 0x1 to 0x10000; if none is set, all values take their
        // defaults in the else branch, which are never applied because each apply step below is
        // guarded by the same mask as its compute step.
        if ((dirtyFlags & 0x1ffffL) != 0L) {
            // Each mask is full rebind 0x10000, model change 0x8000 and the observable's own bit,
            // so for example 0x18001 fires on invalidateAll, setViewModel or a reminder time
            // change.
            if ((dirtyFlags & 0x18001L) != 0L) {
                ObservableInt reminderTime = viewModel != null ? viewModel.getReminderTime() : null;
                // Registers the observable under slot 0 so its later changes reach onFieldChange
                // with localFieldId 0; registering null when there is no model stops watching the
                // previous one.
                updateRegistration(0, reminderTime);
                // A missing model or observable falls back to 0 as the reminder time passed to the
                // formatter.
                reminderTimeDescription = SettingsViewModel.formatReminderTimeDescription(reminderTime != null ? reminderTime.get() : 0);
            } else {
                reminderTimeDescription = null;
            }
            if ((dirtyFlags & 0x18002L) != 0L) {
                ObservableBoolean blindModeEnable = viewModel != null ? viewModel.getBlindModeEnable() : null;
                updateRegistration(1, blindModeEnable);
                // Without a model the blind mode value is false, which later disables both parent
                // TextViews.
                blindModeEnabled = blindModeEnable != null ? blindModeEnable.get() : false;
            } else {
                blindModeEnabled = false;
            }
            long reminderSwitchDirty = dirtyFlags & 0x18004L;
            if (reminderSwitchDirty != 0L) {
                ObservableBoolean reminderSwitch = viewModel != null ? viewModel.getReminderSwitchOn() : null;
                updateRegistration(2, reminderSwitch);
                reminderSwitchOn = reminderSwitch != null ? reminderSwitch.get() : false;
                if (reminderSwitchDirty != 0L) {
                    dirtyFlags |= reminderSwitchOn ? 0x100000L : 0x80000L;
                }
                // The reminder time item is only shown while reminders are on: true gives VISIBLE,
                // false gives GONE.
                reminderTimeVisibility = reminderSwitchOn ? View.VISIBLE : View.GONE;
            } else {
                reminderSwitchOn = false;
                // VISIBLE here is only a placeholder; it is never applied because the apply step
                // at the bottom uses the same 0x18004 mask.
                reminderTimeVisibility = View.VISIBLE;
            }
            long weChatInstalledDirty = dirtyFlags & 0x18008L;
            if (weChatInstalledDirty != 0L) {
                ObservableBoolean weChatInstalled = viewModel != null ? viewModel.isWeChatInstalled() : null;
                updateRegistration(3, weChatInstalled);
                boolean installed = weChatInstalled != null ? weChatInstalled.get() : false;
                if (weChatInstalledDirty != 0L) {
                    dirtyFlags |= installed ? 0x400000L : 0x200000L;
                }
                // The push switch is hidden when the installed flag is false or unavailable, since
                // a missing observable counts as not installed.
                weChatPushVisibility = installed ? View.VISIBLE : View.GONE;
            } else {
                weChatPushVisibility = View.VISIBLE;
            }
            // One section serves both study slots 4 and 8, so a change to either rebuilds both
            // summary strings.
            if ((dirtyFlags & 0x18110L) != 0L) {
                ObservableInt studyDayPerWeek;
                ObservableInt studyTimePerDay;
                if (viewModel != null) {
                    studyDayPerWeek = viewModel.getStudyDayPerWeek();
                    studyTimePerDay = viewModel.getStudyTimePerDay();
                } else {
                    studyDayPerWeek = null;
                    studyTimePerDay = null;
                }
                // Both observables are registered before reading so either one can trigger the
                // next pass.
                updateRegistration(4, studyDayPerWeek);
                updateRegistration(8, studyTimePerDay);
                int days = studyDayPerWeek != null ? studyDayPerWeek.get() : 0;
                // Integer division by 60 truncates: 1800 gives 30, 90 gives 1 and 59 gives 0; a
                // missing observable gives 0.
                int dailyTime = (studyTimePerDay != null ? studyTimePerDay.get() : 0) / 60;
                Resources resources = studyTimeItem.getResources();
                // The same format string gets the per-day value first and the day count second, so
                // 1800 and 5 days format with arguments 30 and 5.
                studyTimeSummary = resources.getString(ProfileResources.Strings.settings_study_plan_description, dailyTime, days);
                studyPlanSummary = studyPlanItem.getResources()
                        .getString(ProfileResources.Strings.settings_study_plan_description, dailyTime, days);
            } else {
                studyTimeSummary = null;
                studyPlanSummary = null;
            }
            if ((dirtyFlags & 0x18020L) != 0L) {
                ObservableField<TargetStudyTimeOption> targetStudyTimeOption = viewModel != null ? viewModel.getTargetStudyTimeOption() : null;
                updateRegistration(5, targetStudyTimeOption);
                TargetStudyTimeOption option = targetStudyTimeOption != null ? targetStudyTimeOption.get() : null;
                // The option may be null when the model or its field is missing, and that null is
                // passed as is to the formatter.
                targetStudyTimeDescription = LearningPlanViewModel.formatToMinutes(getRoot().getContext(), option);
            } else {
                targetStudyTimeDescription = null;
            }
            if ((dirtyFlags & 0x18040L) != 0L) {
                ObservableBoolean weChatRemind = viewModel != null ? viewModel.isWeChatRemindOn() : null;
                updateRegistration(6, weChatRemind);
                weChatRemindOn = weChatRemind != null ? weChatRemind.get() : false;
            } else {
                weChatRemindOn = false;
            }
            if ((dirtyFlags & 0x18080L) != 0L) {
                ObservableField<String> cacheSize = viewModel != null ? viewModel.getCacheSize() : null;
                updateRegistration(7, cacheSize);
                // The cache size text is passed through unchanged and may be null.
                cacheSizeText = cacheSize != null ? cacheSize.get() : null;
            } else {
                cacheSizeText = null;
            }
            // Besides choosing visibility, the subscribed flag drives two opposite values, so both
            // are computed from one read.
            long subscribedDirty = dirtyFlags & 0x18200L;
            if (subscribedDirty != 0L) {
                ObservableBoolean darwinSubscribed = viewModel != null ? viewModel.isDarwinSubscribed() : null;
                updateRegistration(9, darwinSubscribed);
                boolean subscribed = darwinSubscribed != null ? darwinSubscribed.get() : false;
                if (subscribedDirty != 0L) {
                    if (subscribed) {
                        dirtyFlags |= 0x40000L | 0x1000000L;
                    } else {
                        dirtyFlags |= 0x20000L | 0x800000L;
                    }
                }
                // Subscribed gives VISIBLE for the first value and GONE for the second; not
                // subscribed swaps them, so exactly one group is visible once a model is bound.
                subscribedVisibility = subscribed ? View.VISIBLE : View.GONE;
                unsubscribedVisibility = subscribed ? View.GONE : View.VISIBLE;
            } else {
                // Both VISIBLE only as placeholders; they are applied under the same 0x18200 mask
                // as the compute step, so these defaults never reach the views.
                subscribedVisibility = View.VISIBLE;
                unsubscribedVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x18400L) != 0L) {
                ObservableBoolean updateAvailable = viewModel != null ? viewModel.getHasUpdate() : null;
                updateRegistration(10, updateAvailable);
                hasUpdate = updateAvailable != null ? updateAvailable.get() : false;
            } else {
                hasUpdate = false;
            }
            if ((dirtyFlags & 0x18800L) != 0L) {
                ObservableInt targetLevel = viewModel != null ? viewModel.getTargetLevel() : null;
                updateRegistration(11, targetLevel);
                // A missing target level falls back to 0 before it is formatted with the root
                // view's context.
                int level = targetLevel != null ? targetLevel.get() : 0;
                targetLevelDescription = LearningPlanViewModel.formatTargetLevelDescription(getRoot().getContext(), level);
            } else {
                targetLevelDescription = null;
            }
            if ((dirtyFlags & 0x19000L) != 0L) {
                ObservableField<Integer> recordStrengthenType = viewModel != null ? viewModel.getRecordStrengthenType() : null;
                updateRegistration(12, recordStrengthenType);
                // Uses the boxed Integer so a missing value stays null instead of becoming 0 when
                // passed to the formatter.
                Integer type = recordStrengthenType != null ? recordStrengthenType.get() : null;
                recordStrengthenDescription = SettingsViewModel.formatRecordStrengthenDescription(getRoot().getContext(), type);
            } else {
                recordStrengthenDescription = null;
            }
            // 0x1a000 is full rebind, model change and the sound effect bit 0x2000.
            if ((dirtyFlags & 0x1a000L) != 0L) {
                ObservableBoolean soundEffect = viewModel != null ? viewModel.getSoundEffectEnabled() : null;
                updateRegistration(13, soundEffect);
                soundEffectEnabled = soundEffect != null ? soundEffect.get() : false;
            } else {
                soundEffectEnabled = false;
            }
            // 0x1c000 is full rebind, model change and the codec bit 0x4000.
            if ((dirtyFlags & 0x1c000L) != 0L) {
                ObservableField<LingoPlayerConfig.CodecType> codecType = viewModel != null ? viewModel.getCodecType() : null;
                updateRegistration(14, codecType);
                LingoPlayerConfig.CodecType type = codecType != null ? codecType.get() : null;
                codecDescription = SettingsViewModel.formatCodecDescription(getRoot().getContext(), type);
            } else {
                codecDescription = null;
            }
        } else {
            // Reached when no bit in 0x1ffff is set; the defaults only satisfy definite assignment
            // and no apply step below runs in this case.
            unsubscribedVisibility = View.VISIBLE;
            soundEffectEnabled = false;
            recordStrengthenDescription = null;
            codecDescription = null;
            targetLevelDescription = null;
            weChatRemindOn = false;
            cacheSizeText = null;
            hasUpdate = false;
            subscribedVisibility = View.VISIBLE;
            weChatPushVisibility = View.VISIBLE;
            studyPlanSummary = null;
            studyTimeSummary = null;
            targetStudyTimeDescription = null;
            reminderSwitchOn = false;
            reminderTimeVisibility = View.VISIBLE;
            reminderTimeDescription = null;
            blindModeEnabled = false;
        }
        // Listeners and the title are set only on a full rebind, not on a model change, since the
        // listener objects are final and resolve this.viewModel when an event arrives.
        if ((dirtyFlags & 0x10000L) != 0L) {
            this.navigationBar.setOnBackClickListener(this.navigationBackClick);
            // The title comes from resources, so it is set once per full rebind rather than on
            // every model change.
            this.navigationBar.setTitle(getRoot().getResources().getString(ProfileResources.Strings.settings_title));
            this.goBindingItem.setOnClickListener(this.goBindingClick);
            this.weChatPushSwitch.setOnCheckedChange(this.weChatPushCheck);
            this.soundEffectSwitch.setOnCheckedChange(this.soundEffectCheck);
            this.recordStrengthenItem.setOnClickListener(this.recordStrengthenClick);
            this.blindModeItem.setOnClickListener(this.blindModeClick);
            this.enterpriseEntryItem.setOnClickListener(this.enterpriseClick);
            this.recruitmentItem.setOnClickListener(this.recruitmentClick);
            this.clearCacheItem.setOnClickListener(this.clearCacheClick);
            this.codecItem.setOnClickListener(this.codecClick);
            this.targetLevelItem.setOnClickListener(this.targetLevelClick);
            this.netCheckItem.setOnClickListener(this.netCheckClick);
            this.appInfoItem.setOnClickListener(this.appInfoClick);
            this.aboutItem.setOnClickListener(this.aboutClick);
            this.checkUpdateItem.setOnClickListener(this.checkUpdateClick);
            this.complaintsItem.setOnClickListener(this.complaintsClick);
            this.logoutButton.setOnClickListener(this.logoutClick);
            this.studyPlanItem.setOnClickListener(this.studyPlanClick);
            this.dailyTimeItem.setOnClickListener(this.dailyTimeClick);
            this.learningPlanItem.setOnClickListener(this.learningPlanClick);
            this.targetLevelSummaryItem.setOnClickListener(this.targetLevelSummaryClick);
            this.studyTimeItem.setOnClickListener(this.studyTimeClick);
            this.studyReminderSwitch.setOnCheckedChange(this.studyReminderCheck);
            this.reminderTimeItem.setOnClickListener(this.reminderTimeClick);
        }
        // Every apply step uses exactly the mask of the step that computed its value, so a value
        // is never written unless it was just recomputed.
        if ((dirtyFlags & 0x18008L) != 0L) {
            this.weChatPushSwitch.setVisibility(weChatPushVisibility);
        }
        if ((dirtyFlags & 0x18040L) != 0L) {
            this.weChatPushSwitch.setChecked(weChatRemindOn);
        }
        // One subscribed read drives four views: sound effect, target level and study plan follow
        // the subscribed value, while daily time follows the opposite one.
        if ((dirtyFlags & 0x18200L) != 0L) {
            this.soundEffectSwitch.setVisibility(subscribedVisibility);
            this.targetLevelItem.setVisibility(subscribedVisibility);
            this.studyPlanItem.setVisibility(subscribedVisibility);
            this.dailyTimeItem.setVisibility(unsubscribedVisibility);
        }
        if ((dirtyFlags & 0x1a000L) != 0L) {
            this.soundEffectSwitch.setChecked(soundEffectEnabled);
        }
        if ((dirtyFlags & 0x19000L) != 0L) {
            this.recordStrengthenItem.setSummary(recordStrengthenDescription);
        }
        if ((dirtyFlags & 0x18080L) != 0L) {
            this.clearCacheItem.setSummary(cacheSizeText);
        }
        if ((dirtyFlags & 0x1c000L) != 0L) {
            this.codecItem.setSummary(codecDescription);
        }
        // Both target level items show the same description computed once above.
        if ((dirtyFlags & 0x18800L) != 0L) {
            this.targetLevelItem.setSummary(targetLevelDescription);
            this.targetLevelSummaryItem.setSummary(targetLevelDescription);
        }
        if ((dirtyFlags & 0x18400L) != 0L) {
            this.checkUpdateItem.setShowRedDot(hasUpdate);
        }
        // Guarded by 0x18110 so a change of either the day count or the per-day time refreshes
        // both summaries.
        if ((dirtyFlags & 0x18110L) != 0L) {
            this.studyPlanItem.setSummary(studyPlanSummary);
            this.studyTimeItem.setSummary(studyTimeSummary);
        }
        if ((dirtyFlags & 0x18020L) != 0L) {
            this.dailyTimeItem.setSummary(targetStudyTimeDescription);
        }
        // The switch state and the reminder time visibility come from the same read, so they
        // always change together.
        if ((dirtyFlags & 0x18004L) != 0L) {
            this.studyReminderSwitch.setChecked(reminderSwitchOn);
            this.reminderTimeItem.setVisibility(reminderTimeVisibility);
        }
        if ((dirtyFlags & 0x18001L) != 0L) {
            this.reminderTimeItem.setSummary(reminderTimeDescription);
        }
        // The parent class's two TextViews follow the blind mode value: both are enabled only when
        // it is true.
        if ((dirtyFlags & 0x18002L) != 0L) {
            this.nameView.setEnabled(blindModeEnabled);
            this.valueView.setEnabled(blindModeEnabled);
        }
        // Runs the included bar's pending work after this binding's own views, so a title or back
        // listener set above is applied in the same pass.
        executeBindingsOn(navigationBar);
    }

    /**
     * Routes clicks by the source id given to each ClickBinder in the constructor; if no view
     * model is set the click is dropped, and an id without a case falls to default and does
     * nothing.
     */
    @Override
    public final void onPositionClicked(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickNavigationBack();
                }
                break;
            }
            case 2: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickGoBinding();
                }
                break;
            }
            // Ids 3 and 7 both lead to onClickTargetLevel, so the two target level items act the
            // same.
            case 3: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTargetLevel();
                }
                break;
            }
            case 4: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickStudyPlan();
                }
                break;
            }
            // Passes the clicked view on, unlike most cases which call the model without
            // arguments.
            case 5: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickChangeDailyTime(callbackArg_0);
                }
                break;
            }
            case 6: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickLearningPlan();
                }
                break;
            }
            case 7: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTargetLevel();
                }
                break;
            }
            // Ids 4 and 8 both lead to onClickStudyPlan, shared by the study plan and study time
            // items.
            case 8: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickStudyPlan();
                }
                break;
            }
            // Id 9 is skipped here because it belongs to a CheckedChangeBinder and is handled in
            // onPositionChecked, as are 11 and 12.
            case 10: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickReminderTime();
                }
                break;
            }
            case 13: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickRecordStrengthen();
                }
                break;
            }
            // Like id 5, the blind mode click passes the clicked view on to the model.
            case 14: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickChangeBlindMode(callbackArg_0);
                }
                break;
            }
            case 15: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onEnterpriseEnglishEntranceClicked();
                }
                break;
            }
            case 16: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onRecruitmentAgentClicked();
                }
                break;
            }
            case 17: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickClearCache();
                }
                break;
            }
            case 18: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCodecSelect();
                }
                break;
            }
            case 19: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickNetCheck();
                }
                break;
            }
            case 20: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickAppInfo();
                }
                break;
            }
            case 21: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickAbout();
                }
                break;
            }
            case 22: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCheckUpdate();
                }
                break;
            }
            case 23: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickComplaints();
                }
                break;
            }
            case 24: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickLogout();
                }
                break;
            }
            // Ids not listed above, including the checked-change ids, end here and are ignored.
            default:
                break;
        }
    }

    /**
     * Routes checked changes by the source id of each CheckedChangeBinder: 12 is sound effect, 9
     * study reminder and 11 WeChat push; each forwards the button and its new checked state, and
     * nothing happens without a view model or for other ids.
     */
    @Override
    public final void onPositionChecked(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        switch (sourceId) {
            case 12: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onSoundEffectCheckedChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 9: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onStudyReminderCheckedChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 11: {
                SettingsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onWeChatPushCheckedChange(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
}

/*
 * Keeps the profile main screen's views in step with a view model, a user and nineteen other
 * values. Each setter stores its value, sets one dirty bit and asks for a rebind. executeBindings
 * later updates only the views tied to the bits it finds, or, on a full rebind, all views plus the
 * click listeners. Three included bindings, the banner and two package hints, get their values
 * here and bind in the same pass. Click listeners are ClickBinders made with a position, and
 * onPositionClicked turns that position into a call on the current view model.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.R;
import com.liulishuo.lingodarwin.profile.databinding.ProfileFragmentMainBinding;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;

/**
 * Binding of profile_fragment_main. Dirty bits: one per variable in declaration order (0x1
 * viewModel ... 0x100000 showAPlusCoin), 0x200000 full rebind. The entrances' clicks go to the view
 * model through ClickBinder positions 1 to 37.
 */
public class ProfileFragmentBinding2 extends ProfileFragmentMainBinding implements ClickBinder.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has 50 slots, one per bound index from 0 to 49. Each setIncludes places an
        // included layout inside the view at its first index: the banner 2 inside 1, the darwin
        // hint 28 inside 27 and the bell hint 32 inside 31. As a result, mapBindings stores
        // bindings in those slots, not views.
        sIncludes = new ViewDataBinding.IncludedLayouts(50);
        sIncludes.setIncludes(1, new String[] {"profile_item_banner"}, new int[] {2}, new int[] {R.layout.profile_item_banner});
        sIncludes.setIncludes(27, new String[] {"item_setting_package_hint"}, new int[] {28}, new int[] {R.layout.item_setting_package_hint});
        sIncludes.setIncludes(31, new String[] {"item_setting_bell_package_hint"}, new int[] {32}, new int[] {R.layout.item_setting_bell_package_hint});
        // Views 17 to 20 are found by their R id instead of a binding tag and land at these
        // indexes of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTop, 17);
        sViewsWithIds.put(R.id.tvTitle, 18);
        sViewsWithIds.put(R.id.rivDarwinCard, 19);
        sViewsWithIds.put(R.id.glContainer, 20);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final com.liulishuo.lingodarwin.profile.widget.ForwardView mboundView13;
    @NonNull
    private final com.liulishuo.lingodarwin.profile.widget.ForwardView mboundView14;
    @NonNull
    private final com.liulishuo.lingodarwin.profile.widget.ForwardView mboundView15;
    @NonNull
    private final com.liulishuo.lingodarwin.profile.widget.ForwardView mboundView21;
    @NonNull
    private final com.liulishuo.lingodarwin.profile.widget.ForwardView mboundView22;
    // Views 23 to 49: the update dot, the login id and its copy, the darwin card's arrow, panel,
    // package hint (28) and learning statics, the bell card's expand text, panel, package hint (32)
    // and entrances, the entrances 37 to 41 and the rows 42 to 49.
    private final View[] mboundViews = new View[50];
    /**
     * Slots 28 and 32 are bindings held in these two fields. Their entries in mboundViews stay
     * null: the constructor's loop skips them, and the listener loop starts after them.
     */
    private final ProfileHintItemBase darwinPackageHintBinding;
    private final ProfileItemBinding bellPackageHintBinding;
    /**
     * Index i holds the listener for click position i. The constructor fills 1 to 37, and index 0
     * stays null because no view uses position 0.
     */
    private final View.OnClickListener[] mCallbacks = new View.OnClickListener[38];
    /**
     * All bits are set until the constructor's invalidateAll narrows them to the full-rebind bit,
     * so pending work is reported from the start.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks root once and fills a 50-slot array from binding tags, sViewsWithIds and
     * the include table. The private constructor then takes its views out of that array.
     */
    public ProfileFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    private ProfileFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; nothing here is observed. The remaining
        // arguments are the views the parent class exposes by name.
        super(bindingComponent, root, 0
            , (ProfileBannerBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.liulishuo.lingodarwin.profile.widget.IconEntranceView) bindings[11]
            , (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[12]
            , (com.google.android.flexbox.FlexboxLayout) bindings[20]
            , (com.liulishuo.ui.widget.RoundImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (com.liulishuo.lingodarwin.profile.widget.IconEntranceView) bindings[8]
            , (com.liulishuo.lingodarwin.profile.widget.IconEntranceView) bindings[9]
            , (com.liulishuo.ui.widget.StretchRoundImageView) bindings[19]
            , (com.liulishuo.lingodarwin.profile.widget.IconEntranceView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[16]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the tag that mapBindings used to find each view leaves View.setTag free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView13 = (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView21 = (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (com.liulishuo.lingodarwin.profile.widget.ForwardView) bindings[22];
        this.mboundView22.setTag(null);
        this.llRoot.setTag(null);
        this.tvNickName.setTag(null);
        this.imgSetting.setTag(null);
        this.imgAvatar.setTag(null);
        this.clDarwinCard.setTag(null);
        this.clBell.setTag(null);
        this.profileAssignment.setTag(null);
        this.profileFreeTalk.setTag(null);
        this.textBook.setTag(null);
        this.collection.setTag(null);
        this.fwPtEntrance.setTag(null);
        this.vipShimmer.setTag(null);
        for (int i = 23; i < mboundViews.length; i++) {
            // Slots 28 and 32 hold the included bindings, and casting them to View would throw
            // ClassCastException.
            if (i != 28 && i != 32) {
                mboundViews[i] = (View) bindings[i];
                mboundViews[i].setTag(null);
            }
        }
        this.darwinPackageHintBinding = (ProfileHintItemBase) bindings[28];
        // Marks the included binding as contained, so its own rebind requests are routed through
        // this binding.
        setContainedBinding(this.darwinPackageHintBinding);
        this.bellPackageHintBinding = (ProfileItemBinding) bindings[32];
        setContainedBinding(this.bellPackageHintBinding);
        // Tags root with this binding, so the binding can be looked up from the root view later.
        setRootTag(root);
        for (int i = 1; i < mCallbacks.length; i++) {
            mCallbacks[i] = new ClickBinder(this, i);
        }
        // Starts with a full rebind, so the first executeBindings sets every bound view and every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the bits rather than OR-ing them is enough, because every check in
            // executeBindings includes 0x200000.
            mDirtyFlags = 0x200000L;
        }
        // The included bindings are invalidated too, so they also redo all their views in the
        // coming pass.
        bannerLayout.invalidateAll();
        darwinPackageHintBinding.invalidateAll();
        bellPackageHintBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, so a caller waiting for false waits
        // for all three.
        return bannerLayout.hasPendingBindings() || darwinPackageHintBinding.hasPendingBindings()
            || bellPackageHintBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps a BR id from the layout to its setter and returns false for an id this layout does
        // not declare. Several BR names differ from their setters; for example, vipRightsVisible
        // goes to setPremium and isAssignmentHint to setHomeworkUnread.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // A value of the wrong type throws ClassCastException here rather than being ignored.
            setViewModel((com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.liulishuo.lingodarwin.loginandregister.api.LoginUser) variable);
        }
        else if (BR.isDarwinBought == variableId) {
            // safeUnbox turns a null Boolean into false, so a null clears a flag instead of
            // throwing; every boolean case below relies on this.
            setDarwinBought(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.vipRightsVisible == variableId) {
            setPremium(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.darwinPackageHint == variableId) {
            setDarwinPackageHint((com.liulishuo.lingodarwin.profile.profile.model.PackageHint) variable);
        }
        else if (BR.bellPackageHint == variableId) {
            setBellPackageHint((com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint) variable);
        }
        else if (BR.isAchievementsHint == variableId) {
            setAchievementsHint(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.hasUpdate == variableId) {
            setHasUpdate(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.hasUnreadNotify == variableId) {
            setHasUnreadNotify(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.isInviteHint == variableId) {
            setInviteFriendsHint(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.subscribB2BLive == variableId) {
            setShowB2blive(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.audioInfo == variableId) {
            setAudioInfo((com.liulishuo.lingodarwin.profile.profile.model.AudioInfo) variable);
        }
        else if (BR.banner == variableId) {
            setBanner((com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner) variable);
        }
        else if (BR.darwinExpanded == variableId) {
            setDarwinExpanded(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.bellExpanded == variableId) {
            setBellExpanded(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.bellVisible == variableId) {
            setBellVisible(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.bellLiveClassVisible == variableId) {
            setBellLiveClassVisible(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.isAssignmentHint == variableId) {
            setHomeworkUnread(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.isLabHint == variableId) {
            setLabUnread(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.isStudyWeeklyReportRedDot == variableId) {
            setStudyWeeklyReportRedDot(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else if (BR.aPlusCoinVisible == variableId) {
            setShowAPlusCoin(androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) variable));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel ViewModel) {
        // Bit 0x1 only feeds the banner binding. Clicks read mViewModel when they happen, so a new
        // view model handles the next click even before any rebind.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable com.liulishuo.lingodarwin.loginandregister.api.LoginUser User) {
        // Bit 0x2 redoes the nickname and the login-id text; the copy click reads mUser when
        // clicked.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public void setDarwinBought(boolean DarwinBought) {
        // Bit 0x4 shows or hides the learning statics view at index 29.
        this.mDarwinBought = DarwinBought;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isDarwinBought);
        super.requestRebind();
    }

    @Override
    public void setPremium(boolean Premium) {
        // Bit 0x8 shows or hides vipShimmer. The change is announced under BR.vipRightsVisible,
        // the layout's name for this value.
        this.mPremium = Premium;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vipRightsVisible);
        super.requestRebind();
    }

    @Override
    public void setDarwinPackageHint(@Nullable com.liulishuo.lingodarwin.profile.profile.model.PackageHint DarwinPackageHint) {
        // Bit 0x10 passes the hint, null included, to the darwin package hint binding.
        this.mDarwinPackageHint = DarwinPackageHint;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.darwinPackageHint);
        super.requestRebind();
    }

    @Override
    public void setBellPackageHint(@Nullable com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint BellPackageHint) {
        // Bit 0x20 passes the hint to the bell package hint binding and redoes the visibility of
        // view 35.
        this.mBellPackageHint = BellPackageHint;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.bellPackageHint);
        super.requestRebind();
    }

    @Override
    public void setAchievementsHint(boolean AchievementsHint) {
        // Bit 0x40 drives the red dot on mboundView13.
        this.mAchievementsHint = AchievementsHint;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.isAchievementsHint);
        super.requestRebind();
    }

    @Override
    public void setHasUpdate(boolean HasUpdate) {
        // Bit 0x80 shows or hides the update dot at index 23.
        this.mHasUpdate = HasUpdate;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.hasUpdate);
        super.requestRebind();
    }

    @Override
    public void setHasUnreadNotify(boolean HasUnreadNotify) {
        // Bit 0x100 drives the red dot on mboundView14.
        this.mHasUnreadNotify = HasUnreadNotify;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.hasUnreadNotify);
        super.requestRebind();
    }

    @Override
    public void setInviteFriendsHint(boolean InviteFriendsHint) {
        // Bit 0x200 drives the red dot on mboundView22; the change is announced as isInviteHint.
        this.mInviteFriendsHint = InviteFriendsHint;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.isInviteHint);
        super.requestRebind();
    }

    @Override
    public void setShowB2blive(boolean ShowB2blive) {
        // Bit 0x400 shows or hides view 43; the change is announced as subscribB2BLive.
        this.mShowB2blive = ShowB2blive;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.subscribB2BLive);
        super.requestRebind();
    }

    @Override
    public void setAudioInfo(@Nullable com.liulishuo.lingodarwin.profile.profile.model.AudioInfo AudioInfo) {
        // Bit 0x800 redoes the four counts on the statics view at index 29.
        this.mAudioInfo = AudioInfo;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.audioInfo);
        super.requestRebind();
    }

    @Override
    public void setBanner(@Nullable com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner Banner) {
        // Bit 0x1000 passes the banner to the banner binding.
        this.mBanner = Banner;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    @Override
    public void setDarwinExpanded(boolean DarwinExpanded) {
        // Bit 0x2000 turns the darwin arrow at 26 and shows or hides the panel at 27.
        this.mDarwinExpanded = DarwinExpanded;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.darwinExpanded);
        super.requestRebind();
    }

    @Override
    public void setBellExpanded(boolean BellExpanded) {
        // Bit 0x4000 shows or hides view 31.
        this.mBellExpanded = BellExpanded;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.bellExpanded);
        super.requestRebind();
    }

    @Override
    public void setBellVisible(boolean BellVisible) {
        // Bit 0x8000 shows or hides clBell and, with it, the darwin arrow at 26.
        this.mBellVisible = BellVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.bellVisible);
        super.requestRebind();
    }

    @Override
    public void setBellLiveClassVisible(boolean BellLiveClassVisible) {
        // Bit 0x10000 shows or hides view 36.
        this.mBellLiveClassVisible = BellLiveClassVisible;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.bellLiveClassVisible);
        super.requestRebind();
    }

    @Override
    public void setHomeworkUnread(boolean HomeworkUnread) {
        // Bit 0x20000 drives the red dot on profileAssignment; the change is announced as
        // isAssignmentHint.
        this.mHomeworkUnread = HomeworkUnread;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.isAssignmentHint);
        super.requestRebind();
    }

    @Override
    public void setLabUnread(boolean LabUnread) {
        // Bit 0x40000 drives the red dot on mboundView15; the change is announced as isLabHint.
        this.mLabUnread = LabUnread;
        synchronized (this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BR.isLabHint);
        super.requestRebind();
    }

    @Override
    public void setStudyWeeklyReportRedDot(boolean StudyWeeklyReportRedDot) {
        // Bit 0x80000 drives both the red dot and the summary prefix of view 42.
        this.mStudyWeeklyReportRedDot = StudyWeeklyReportRedDot;
        synchronized (this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.isStudyWeeklyReportRedDot);
        super.requestRebind();
    }

    @Override
    public void setShowAPlusCoin(boolean ShowAPlusCoin) {
        // Bit 0x100000 shows or hides view 40; the change is announced as aPlusCoinVisible.
        this.mShowAPlusCoin = ShowAPlusCoin;
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.aPlusCoinVisible);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to the included bindings, so whatever they observe follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bannerLayout.setLifecycleOwner(lifecycleOwner);
        darwinPackageHintBinding.setLifecycleOwner(lifecycleOwner);
        bellPackageHintBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (the 0 given to the parent constructor), so no field
        // change reaches here and nothing needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are taken and zeroed inside the lock. A setter called while views are being
            // updated therefore sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model, user and banner are read once at the start, so the whole pass works with
        // one set of them.
        com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel viewModel = mViewModel;
        com.liulishuo.lingodarwin.loginandregister.api.LoginUser user = mUser;
        com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner banner = mBanner;

        // Each block runs when its own bit or the full-rebind bit is set. With no user, the
        // nickname is cleared and the id text is formatted with 0 as the login.
        if ((dirtyFlags & 0x200002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickName, user != null ? user.getNick() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) mboundViews[24],
                mboundViews[24].getResources().getString(R.string.profile_user_id, user != null ? user.getLogin() : 0L));
        }
        // After setHasUpdate(true), the flags are 0x80; 0x80 & 0x200080 is nonzero, so this block
        // runs, while blocks with other bits are skipped.
        if ((dirtyFlags & 0x200080L) != 0) {
            mboundViews[23].setVisibility(mHasUpdate ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x202000L) != 0) {
            // The arrow points up while the darwin card's panel and hint are shown, down when not.
            mboundViews[26].setRotation(mDarwinExpanded ? 270 : 90);
            mboundViews[27].setVisibility(mDarwinExpanded ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x200004L) != 0) {
            // View 29 is shown only when darwin is bought; its counts are still updated by the
            // next block either way.
            mboundViews[29].setVisibility(mDarwinBought ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x200800L) != 0) {
            com.liulishuo.lingodarwin.profile.widget.ProfileLearningStaticsView statics = (com.liulishuo.lingodarwin.profile.widget.ProfileLearningStaticsView) mboundViews[29];
            // A null AudioInfo shows every count as zero.
            statics.setCourseNum(mAudioInfo != null ? mAudioInfo.getCourseNum() : 0);
            statics.setDubbingNum(mAudioInfo != null ? mAudioInfo.getDubbingCourseNum() : 0);
            statics.setSpokenForceNum(mAudioInfo != null ? mAudioInfo.getSpeakingForce() : 0f);
            statics.setWordNum(mAudioInfo != null ? mAudioInfo.getNewWordsNum() : 0);
        }
        if ((dirtyFlags & 0x200010L) != 0) {
            // The hint is only handed over here; the included views change when executeBindingsOn
            // runs at the end of this pass.
            darwinPackageHintBinding.setItem(mDarwinPackageHint);
        }
        if ((dirtyFlags & 0x204000L) != 0) {
            mboundViews[31].setVisibility(mBellExpanded ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x200020L) != 0) {
            bellPackageHintBinding.setItem(mBellPackageHint);
            // An expired bell package hides the supervise service.
            mboundViews[35].setVisibility(mBellPackageHint != null && mBellPackageHint.isExpired() ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x210000L) != 0) {
            mboundViews[36].setVisibility(mBellLiveClassVisible ? View.VISIBLE : View.GONE);
        }
        // 0x300000 is the A-plus-coin bit 0x100000 combined with the full-rebind bit.
        if ((dirtyFlags & 0x300000L) != 0) {
            mboundViews[40].setVisibility(mShowAPlusCoin ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x280000L) != 0) {
            ((com.liulishuo.lingodarwin.profile.widget.ForwardView) mboundViews[42]).setShowRedDot(mStudyWeeklyReportRedDot);
            ((com.liulishuo.lingodarwin.profile.widget.ForwardView) mboundViews[42]).setShowSummaryPre(mStudyWeeklyReportRedDot);
        }
        if ((dirtyFlags & 0x200400L) != 0) {
            mboundViews[43].setVisibility(mShowB2blive ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x200008L) != 0) {
            this.vipShimmer.setVisibility(mPremium ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x208000L) != 0) {
            this.clBell.setVisibility(mBellVisible ? View.VISIBLE : View.GONE);
            // The darwin card folds only beside the bell card.
            mboundViews[26].setVisibility(mBellVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x220000L) != 0) {
            this.profileAssignment.setShowRedDot(mHomeworkUnread);
        }
        if ((dirtyFlags & 0x200040L) != 0) {
            this.mboundView13.setShowRedDot(mAchievementsHint);
        }
        if ((dirtyFlags & 0x200100L) != 0) {
            this.mboundView14.setShowRedDot(mHasUnreadNotify);
        }
        if ((dirtyFlags & 0x240000L) != 0) {
            this.mboundView15.setShowRedDot(mLabUnread);
        }
        if ((dirtyFlags & 0x200200L) != 0) {
            this.mboundView22.setShowRedDot(mInviteFriendsHint);
        }
        if ((dirtyFlags & 0x201000L) != 0) {
            this.bannerLayout.setBanner(banner);
        }
        // The banner binding receives the banner and the view model on separate bits, so either
        // can change without redoing the other.
        if ((dirtyFlags & 0x200001L) != 0) {
            this.bannerLayout.setViewModel(viewModel);
        }
        // Listeners never change, so they are applied only on a full rebind.
        if ((dirtyFlags & 0x200000L) != 0) {
            this.imgSetting.setOnClickListener(mCallbacks[1]);
            this.imgAvatar.setOnClickListener(mCallbacks[2]);
            this.clDarwinCard.setOnClickListener(mCallbacks[3]);
            this.profileAssignment.setOnClickListener(mCallbacks[4]);
            this.profileFreeTalk.setOnClickListener(mCallbacks[5]);
            this.textBook.setOnClickListener(mCallbacks[6]);
            this.collection.setOnClickListener(mCallbacks[7]);
            this.fwPtEntrance.setOnClickListener(mCallbacks[8]);
            this.mboundView13.setOnClickListener(mCallbacks[9]);
            this.mboundView14.setOnClickListener(mCallbacks[10]);
            this.mboundView15.setOnClickListener(mCallbacks[11]);
            this.mboundView21.setOnClickListener(mCallbacks[12]);
            this.mboundView22.setOnClickListener(mCallbacks[13]);
            mboundViews[25].setOnClickListener(mCallbacks[14]);
            mboundViews[26].setOnClickListener(mCallbacks[15]);
            darwinPackageHintBinding.setOnClick(mCallbacks[16]);
            com.liulishuo.lingodarwin.profile.widget.ProfileLearningStaticsView statics = (com.liulishuo.lingodarwin.profile.widget.ProfileLearningStaticsView) mboundViews[29];
            statics.setOnCourseClick(mCallbacks[17]);
            statics.setOnDubbingCourseClick(mCallbacks[18]);
            // The spoken-force and word clicks on the statics view reuse positions 12 and 6. They
            // reach the same view-model methods as mboundView21 and textBook.
            statics.setOnSpokenForceClick(mCallbacks[12]);
            statics.setOnWordClick(mCallbacks[6]);
            mboundViews[30].setOnClickListener(mCallbacks[19]);
            bellPackageHintBinding.setClickListener(mCallbacks[20]);
            // The bell card's entrances (33 to 36), the entrances (37 to 41) and the rows (42 to 49).
            for (int i = 33; i < mboundViews.length; i++) {
                // The position is the index minus 12. View 33 gets position 21 (bell oral
                // ability), view 40 gets 28 (A-plus coin), and view 49 gets 37, the last slot in
                // mCallbacks. A view past 49 would need a longer mCallbacks and a new case.
                mboundViews[i].setOnClickListener(mCallbacks[i - 12]);
            }
        }
        // The included bindings run last, after this pass has given them their new values, so
        // their views change in the same pass.
        executeBindingsOn(bannerLayout);
        executeBindingsOn(darwinPackageHintBinding);
        executeBindingsOn(bellPackageHintBinding);
    }

    @Override
    public final void onPositionClicked(int position, View view) {
        // The view model is read at click time, not when the listener was attached.
        com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel viewModel = mViewModel;
        // A click that arrives while no view model is set is ignored.
        if (viewModel == null) {
            return;
        }
        // A position with no case does nothing. Positions 6 and 12 are each reached from two
        // views.
        switch (position) {
            case 1: viewModel.onClickSettings(view); break;
            case 2: viewModel.onClickProfileInfo(view, 0); break;
            case 3: viewModel.onClickDarwinCard(view); break;
            case 4: viewModel.onClickAssignment(view); break;
            case 5: viewModel.onClickFreeTalk(view); break;
            case 6: viewModel.onWordClick(view); break;
            case 7: viewModel.onClickCollectionList(view); break;
            case 8: viewModel.onClickPtEntrance(view); break;
            case 9: viewModel.onClickAchievement(view); break;
            case 10: viewModel.onClickNotifyCenter(view); break;
            case 11: viewModel.onClickLab(view); break;
            case 12: viewModel.onClickSpokenForceNum(view); break;
            case 13: viewModel.onClickInviteFriends(view); break;
            // Copying the login id needs the user as well.
            case 14: if (mUser != null) viewModel.onClickCopyLoginId(view, mUser.getLogin()); break;
            case 15: viewModel.expandDarwin(view); break;
            case 16: viewModel.onClickCourseExtend(view); break;
            case 17: viewModel.onClickCourseNum(view); break;
            case 18: viewModel.onClickDubbingCourseNum(view); break;
            case 19: viewModel.expandBell(view); break;
            case 20: viewModel.onClickBellCourseExtend(view); break;
            case 21: viewModel.onClickBellOralAbility(view); break;
            case 22: viewModel.onClickBellOralTest(view); break;
            case 23: viewModel.onClickBellSuperviseService(view); break;
            case 24: viewModel.onClickBellMiniCourse(view); break;
            case 25: viewModel.onClickGrammar(view); break;
            case 26: viewModel.onClickReview(view); break;
            case 27: viewModel.onClickStudyReport(view); break;
            case 28: viewModel.onClickAPlusCoin(view); break;
            case 29: viewModel.onClickAIForeignTeacher(view); break;
            case 30: viewModel.onClickStudyWeeklyReport(view); break;
            case 31: viewModel.onClickB2BLive(view); break;
            case 32: viewModel.onClickOrderCenter(view); break;
            case 33: viewModel.onClickRedeemCode(view); break;
            case 34: viewModel.onClickPurchaseGiftCard(view); break;
            case 35: viewModel.onClickCoinExchange(view); break;
            case 36: viewModel.onClickFeedback(view); break;
            case 37: viewModel.onClickRateUs(view); break;
        }
    }
}

/*
 * Binds the profile screen layout to its data. Setters record which inputs changed as bits in a
 * shared dirty mask and schedule a rebind. executeBindings later turns the changed inputs into
 * view visibility, arrow rotation, text, avatar image and red-dot state. The constructor takes the
 * views from the array that mapBindings fills, wires three included layout bindings, and creates
 * one ClickBinder per clickable entry, numbered 1 to 38. Clicks return through onPositionClicked,
 * which forwards each one to whatever ProfileViewModel is set at that moment.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel;
import com.liulishuo.lingodarwin.profile.profile.model.AudioInfo;
import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint;
import com.liulishuo.lingodarwin.profile.profile.model.PackageHint;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.profile.widget.IconEntranceView;
import com.liulishuo.lingodarwin.profile.widget.ProfileLearningStaticsView;
import com.liulishuo.ui.widget.RoundImageView;
import com.liulishuo.ui.widget.StretchRoundImageView;

/**
 * Implements ClickBinder.ClickCallback so that each ClickBinder built in the constructor reports
 * back here with its id. The banner, stats, user, viewModel and show fields are inherited from
 * ProfileFragmentBinding; the setters write them and executeBindings reads them.
 */
public class OrderDetailData extends ProfileFragmentBinding implements ClickBinder.ClickCallback {

    /**
     * Describes the three included layouts. For each one it records the slot of the parent view
     * that holds it (5, 26 or 36) and the slot where mapBindings stores the child binding (47, 48
     * or 49).
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 50 to 55, for views that mapBindings must find by their id rather
     * than by a binding tag, such as the title and the darwin card container.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 of the mapped array, the outermost view of the layout.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Holds one bit per input that changed since the last executeBindings. It starts at -1 (every
     * bit set), and the constructor's invalidateAll replaces that value. Every read and write of
     * the field happens inside synchronized(this).
     */
    private long dirtyFlags = -1L;
    /**
     * The listener fields below are final and are built once in the constructor. They are attached
     * to views only on a pass where the full-refresh bit 0x800000 is set.
     */
    @Nullable
    private final View.OnClickListener darwinExpandListener;
    @Nullable
    private final View.OnClickListener feedbackListener;
    @Nullable
    private final View.OnClickListener grammarListener;
    @Nullable
    private final View.OnClickListener bellOralTestListener;
    @Nullable
    private final View.OnClickListener collectionListListener;
    @Nullable
    private final View.OnClickListener bellSuperviseListener;
    @Nullable
    private final View.OnClickListener rateUsListener;
    @Nullable
    private final View.OnClickListener notifyCenterListener;
    @Nullable
    private final View.OnClickListener assignmentListener;
    @Nullable
    private final View.OnClickListener settingsListener;
    @Nullable
    private final View.OnClickListener studyReportListener;
    @Nullable
    private final View.OnClickListener spokenForceListener;
    @Nullable
    private final View.OnClickListener redeemCodeListener;
    @Nullable
    private final View.OnClickListener darwinCardListener;
    @Nullable
    private final View.OnClickListener orderCenterListener;
    @Nullable
    private final View.OnClickListener premiumRightsListener;
    @Nullable
    private final View.OnClickListener wordListener;
    @Nullable
    private final View.OnClickListener bellOralAbilityListener;
    @Nullable
    private final View.OnClickListener coinExchangeListener;
    @Nullable
    private final View.OnClickListener reviewListener;
    @Nullable
    private final View.OnClickListener expandBellListener;
    @Nullable
    private final View.OnClickListener achievementListener;
    @Nullable
    private final View.OnClickListener ptEntranceListener;
    @Nullable
    private final View.OnClickListener courseNumListener;
    @Nullable
    private final View.OnClickListener aiTeacherListener;
    @Nullable
    private final View.OnClickListener inviteListener;
    @Nullable
    private final View.OnClickListener dubbingCourseListener;
    @Nullable
    private final View.OnClickListener aPlusCoinListener;
    @Nullable
    private final View.OnClickListener giftCardListener;
    @Nullable
    private final View.OnClickListener courseExtendListener;
    @Nullable
    private final View.OnClickListener freeTalkListener;
    @Nullable
    private final View.OnClickListener bellMiniCourseListener;
    @Nullable
    private final View.OnClickListener copyLoginIdListener;
    @Nullable
    private final View.OnClickListener studyWeeklyReportListener;
    @Nullable
    private final View.OnClickListener bellCourseExtendListener;
    @Nullable
    private final View.OnClickListener profileInfoListener;
    @Nullable
    private final View.OnClickListener labListener;
    @Nullable
    private final View.OnClickListener b2bLiveListener;
    /**
     * Shown and hidden together with bellLayout and darwinArrow, all from the bellVisible variable
     * (stored in showAudio).
     */
    @NonNull
    private final View bellDivider;
    /**
     * Gets both a visibility (from showAudio) and a rotation (from showStatistics), in two
     * separate apply blocks of executeBindings.
     */
    @NonNull
    private final ImageView darwinArrow;
    @NonNull
    private final IconEntranceView grammarEntrance;
    /**
     * Its visibility follows the hasUpdate variable, which is stored in showVip.
     */
    @NonNull
    private final View updateDot;
    @NonNull
    private final IconEntranceView labEntrance;
    @NonNull
    private final IconEntranceView achievementEntrance;
    @NonNull
    private final IconEntranceView aPlusCoinEntrance;
    @NonNull
    private final IconEntranceView studyReportEntrance;
    @NonNull
    private final IconEntranceView aiTeacherEntrance;
    @NonNull
    private final FrameLayout darwinHintContainer;
    /**
     * Included binding at slot 48, inside darwinHintContainer. It receives the PackageHint and the
     * course-extend listener (id 21).
     */
    @Nullable
    private final PackageHintItemBinding darwinPackageHintBinding;
    @NonNull
    private final ImageView bellArrow;
    @NonNull
    private final FrameLayout bellHintContainer;
    /**
     * Included binding at slot 49, inside bellHintContainer, typed as ProfileHintItemBase. It
     * receives the BellPackageHint and the bell course-extend listener (id 28).
     */
    @Nullable
    private final ProfileHintItemBase bellPackageHintBinding;
    @NonNull
    private final ForwardView studyWeeklyReportForward;
    @NonNull
    private final ForwardView b2bForward;
    /**
     * Its visibility follows the hasUnreadNotify variable, which is stored in showCoins.
     */
    @NonNull
    private final View unreadDot;
    @NonNull
    private final ForwardView inviteForward;
    @NonNull
    private final ForwardView giftCardForward;
    @NonNull
    private final ForwardView orderCenterForward;
    @NonNull
    private final ForwardView redeemForward;
    @NonNull
    private final ForwardView coinForward;
    @NonNull
    private final ForwardView feedbackForward;
    @NonNull
    private final ForwardView rateUsForward;
    /**
     * Clicking it dispatches id 3, which copies the current user's login through the view model.
     */
    @NonNull
    private final TextView loginIdText;

    static {
        // 56 is the size of the slot array that mapBindings fills. Slots 0 to 46 are tagged views,
        // 47 to 49 are the included bindings, and 50 to 55 are views found by id.
        sIncludes = new IncludedLayouts(56);
        // setIncludes takes the parent slot, the included layout name, the slot for its binding
        // and the layout resource. The banner include sits under the view in slot 5.
        sIncludes.setIncludes(5, new String[]{"profile_item_banner"}, new int[]{47},
                new int[]{ProfileResources.LayoutResources.profile_item_banner});
        // The darwin package hint include sits under slot 26 (darwinHintContainer) and lands in
        // slot 48.
        sIncludes.setIncludes(26, new String[]{"item_setting_package_hint"}, new int[]{48},
                new int[]{ProfileResources.LayoutResources.item_setting_package_hint});
        // The bell package hint include sits under slot 36 (bellHintContainer) and lands in slot
        // 49.
        sIncludes.setIncludes(36, new String[]{"item_setting_bell_package_hint"}, new int[]{49},
                new int[]{ProfileResources.LayoutResources.item_setting_bell_package_hint});
        (sViewsWithIds = new SparseIntArray())
                .put(ProfileResources.IdResources.tvTitle, 50);
        // The remaining id-only views take consecutive slots 51 to 55 after tvTitle's slot 50.
        OrderDetailData.sViewsWithIds.put(ProfileResources.IdResources.layoutTop, 51);
        OrderDetailData.sViewsWithIds.put(ProfileResources.IdResources.vipShimmer, 52);
        OrderDetailData.sViewsWithIds.put(ProfileResources.IdResources.ivVip, 53);
        OrderDetailData.sViewsWithIds.put(ProfileResources.IdResources.clDarwinCard, 54);
        OrderDetailData.sViewsWithIds.put(ProfileResources.IdResources.tvDarwinName, 55);
    }

    /**
     * Used when inflating. mapBindings walks root, fills the 56 slots using the include and id
     * tables, and hands the array to the private constructor.
     */
    public OrderDetailData(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, OrderDetailData.sIncludes, OrderDetailData.sViewsWithIds));
    }

    /**
     * Passes slots to the superclass in the order its constructor expects, with 1 as the count of
     * observed local fields. That one field is the banner binding, with field id 0. The
     * constructor then clears each view's binding tag, registers the two hint includes as
     * contained, and builds the listeners.
     */
    private OrderDetailData(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 1, (ProfileBannerBinding) array[47], (IconEntranceView) array[35], (ConstraintLayout) array[28], (ConstraintLayout) array[54], (IconEntranceView) array[17], (ForwardView) array[37], (FlexboxLayout) array[31], (FlexboxLayout) array[15], (RoundImageView) array[9], (ImageView) array[3], (ImageView) array[1], (ImageView) array[12], (ImageView) array[53], (ConstraintLayout) array[51], (LinearLayout) array[11], (LinearLayout) array[5], (IconEntranceView) array[32], (IconEntranceView) array[19], (IconEntranceView) array[20], (ProfileLearningStaticsView) array[10], (StretchRoundImageView) array[27], (IconEntranceView) array[34], (IconEntranceView) array[33], (IconEntranceView) array[16], (TextView) array[30], (TextView) array[55], (TextView) array[6], (TextView) array[50], (TextView) array[7], (ShimmerFrameLayout) array[52]);
        // Fails at construction when no DataBindingComponent is supplied. executeBindings loads
        // the avatar through that component's image interface, so it must be present.
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        // Once mapBindings has located each view, its binding tag is no longer needed, so each one
        // is reset to null.
        this.bellLiveClassEntrance.setTag(null);
        this.bellLayout.setTag(null);
        this.collectionEntrance.setTag(null);
        this.ptForward.setTag(null);
        this.bellExpandedPanel.setTag(null);
        this.darwinExpandedPanel.setTag(null);
        this.avatarImage.setTag(null);
        this.notifyCenterIcon.setTag(null);
        this.settingsIcon.setTag(null);
        this.vipRightsIcon.setTag(null);
        this.darwinExpandEntrance.setTag(null);
        this.bannerContainer.setTag(null);
        this.rootLayout = (LinearLayout) array[0];
        this.rootLayout.setTag(null);
        this.bellDivider = (View) array[13];
        this.bellDivider.setTag(null);
        this.darwinArrow = (ImageView) array[14];
        this.darwinArrow.setTag(null);
        this.grammarEntrance = (IconEntranceView) array[18];
        this.grammarEntrance.setTag(null);
        this.updateDot = (View) array[2];
        this.updateDot.setTag(null);
        this.labEntrance = (IconEntranceView) array[21];
        this.labEntrance.setTag(null);
        this.achievementEntrance = (IconEntranceView) array[22];
        this.achievementEntrance.setTag(null);
        this.aPlusCoinEntrance = (IconEntranceView) array[23];
        this.aPlusCoinEntrance.setTag(null);
        this.studyReportEntrance = (IconEntranceView) array[24];
        this.studyReportEntrance.setTag(null);
        this.aiTeacherEntrance = (IconEntranceView) array[25];
        this.aiTeacherEntrance.setTag(null);
        this.darwinHintContainer = (FrameLayout) array[26];
        this.darwinHintContainer.setTag(null);
        this.darwinPackageHintBinding = (PackageHintItemBinding) array[48];
        // Registering the include as contained makes this binding its containing binding, so the
        // include's rebind requests are handled through this binding's pass.
        this.setContainedBinding(this.darwinPackageHintBinding);
        this.bellArrow = (ImageView) array[29];
        this.bellArrow.setTag(null);
        this.bellHintContainer = (FrameLayout) array[36];
        this.bellHintContainer.setTag(null);
        this.bellPackageHintBinding = (ProfileHintItemBase) array[49];
        this.setContainedBinding(this.bellPackageHintBinding);
        this.studyWeeklyReportForward = (ForwardView) array[38];
        this.studyWeeklyReportForward.setTag(null);
        this.b2bForward = (ForwardView) array[39];
        this.b2bForward.setTag(null);
        this.unreadDot = (View) array[4];
        this.unreadDot.setTag(null);
        this.inviteForward = (ForwardView) array[40];
        this.inviteForward.setTag(null);
        this.giftCardForward = (ForwardView) array[41];
        this.giftCardForward.setTag(null);
        this.orderCenterForward = (ForwardView) array[42];
        this.orderCenterForward.setTag(null);
        this.redeemForward = (ForwardView) array[43];
        this.redeemForward.setTag(null);
        this.coinForward = (ForwardView) array[44];
        this.coinForward.setTag(null);
        this.feedbackForward = (ForwardView) array[45];
        this.feedbackForward.setTag(null);
        this.rateUsForward = (ForwardView) array[46];
        this.rateUsForward.setTag(null);
        this.loginIdText = (TextView) array[8];
        this.loginIdText.setTag(null);
        this.bellOralAbilityEntrance.setTag(null);
        this.assignmentEntrance.setTag(null);
        this.freeTalkEntrance.setTag(null);
        this.learningStatics.setTag(null);
        this.darwinCardImage.setTag(null);
        this.bellSuperviseEntrance.setTag(null);
        this.bellOralTestEntrance.setTag(null);
        this.reviewEntrance.setTag(null);
        this.expandBellText.setTag(null);
        this.nickname.setTag(null);
        this.userIdText.setTag(null);
        // Associates this binding with the root view so that it can be looked up from the view
        // later.
        this.setRootTag(root);
        // the number is the callback id dispatched to onPositionClicked
        this.darwinExpandListener = new ClickBinder(this, 9);
        this.feedbackListener = new ClickBinder(this, 37);
        this.grammarListener = new ClickBinder(this, 13);
        this.bellOralTestListener = new ClickBinder(this, 25);
        this.collectionListListener = new ClickBinder(this, 12);
        this.bellSuperviseListener = new ClickBinder(this, 26);
        this.rateUsListener = new ClickBinder(this, 38);
        this.notifyCenterListener = new ClickBinder(this, 2);
        this.assignmentListener = new ClickBinder(this, 14);
        this.settingsListener = new ClickBinder(this, 1);
        this.studyReportListener = new ClickBinder(this, 19);
        this.spokenForceListener = new ClickBinder(this, 7);
        this.redeemCodeListener = new ClickBinder(this, 35);
        this.darwinCardListener = new ClickBinder(this, 22);
        this.orderCenterListener = new ClickBinder(this, 34);
        this.premiumRightsListener = new ClickBinder(this, 10);
        this.wordListener = new ClickBinder(this, 8);
        this.bellOralAbilityListener = new ClickBinder(this, 24);
        this.coinExchangeListener = new ClickBinder(this, 36);
        this.reviewListener = new ClickBinder(this, 11);
        this.expandBellListener = new ClickBinder(this, 23);
        this.achievementListener = new ClickBinder(this, 17);
        this.ptEntranceListener = new ClickBinder(this, 29);
        this.courseNumListener = new ClickBinder(this, 5);
        this.aiTeacherListener = new ClickBinder(this, 20);
        this.inviteListener = new ClickBinder(this, 32);
        this.dubbingCourseListener = new ClickBinder(this, 6);
        this.aPlusCoinListener = new ClickBinder(this, 18);
        this.giftCardListener = new ClickBinder(this, 33);
        this.courseExtendListener = new ClickBinder(this, 21);
        this.freeTalkListener = new ClickBinder(this, 15);
        this.bellMiniCourseListener = new ClickBinder(this, 27);
        this.copyLoginIdListener = new ClickBinder(this, 3);
        this.studyWeeklyReportListener = new ClickBinder(this, 30);
        this.bellCourseExtendListener = new ClickBinder(this, 28);
        this.profileInfoListener = new ClickBinder(this, 4);
        this.labListener = new ClickBinder(this, 16);
        this.b2bLiveListener = new ClickBinder(this, 31);
        // Runs last, so that every listener field is already assigned before the first full pass
        // attaches them.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8388608L;
        }
        this.bannerBinding.invalidateAll();
        this.darwinPackageHintBinding.invalidateAll();
        this.bellPackageHintBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.bannerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.darwinPackageHintBinding.hasPendingBindings()) {
            return true;
        }
        if (this.bellPackageHintBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        if (BR.banner == n) {
            this.setBanner((ProfileBanner) o);
        } else if (BR.darwinPackageHint == n) {
            this.setStats((PackageHint) o);
        } else if (BR.darwinExpanded == n) {
            this.setShowStatistics((Boolean) o);
        } else if (BR.bellExpanded == n) {
            this.setShowBanner((Boolean) o);
        } else if (BR.vipRightsVisible == n) {
            this.setShowSettings((Boolean) o);
        } else if (BR.isStudyWeeklyReportRedDot == n) {
            this.setShowGuest((Boolean) o);
        } else if (BR.aPlusCoinVisible == n) {
            this.setShowShare((Boolean) o);
        } else if (BR.hasUnreadNotify == n) {
            this.setShowCoins((Boolean) o);
        } else if (BR.bellVisible == n) {
            this.setShowAudio((Boolean) o);
        } else if (BR.isDarwinBought == n) {
            this.setShowAvatar((Boolean) o);
        } else if (BR.isInviteHint == n) {
            this.setShowFollow((Boolean) o);
        } else if (BR.subscribB2BLive == n) {
            this.setShowNickname((Boolean) o);
        } else if (BR.audioInfo == n) {
            this.setAudio((AudioInfo) o);
        } else if (BR.isAchievementsHint == n) {
            this.setShowStudyTime((Boolean) o);
        } else if (BR.hasUpdate == n) {
            this.setShowVip((Boolean) o);
        } else if (BR.user == n) {
            this.setUser((LoginUser) o);
        } else if (BR.isAssignmentHint == n) {
            this.setShowLogin((Boolean) o);
        } else if (BR.isWordBookHint == n) {
            this.setWordBookHint((Boolean) o);
        } else if (BR.bellPackageHint == n) {
            this.setSummary((BellPackageHint) o);
        } else if (BR.bellLiveClassVisible == n) {
            this.setShowFeedback((Boolean) o);
        } else if (BR.viewModel == n) {
            this.setViewModel((ProfileViewModel) o);
        } else if (BR.isLabHint == n) {
            this.setShowLevel((Boolean) o);
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public void setBanner(@Nullable final ProfileBanner banner) {
        this.banner = banner;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    @Override
    public void setStats(@Nullable final PackageHint stats) {
        this.stats = stats;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.darwinPackageHint);
        super.requestRebind();
    }

    @Override
    public void setShowStatistics(final boolean showStatistics) {
        this.showStatistics = showStatistics;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(BR.darwinExpanded);
        super.requestRebind();
    }

    @Override
    public void setShowBanner(final boolean showBanner) {
        this.showBanner = showBanner;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BR.bellExpanded);
        super.requestRebind();
    }

    @Override
    public void setShowSettings(final boolean showSettings) {
        this.showSettings = showSettings;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BR.vipRightsVisible);
        super.requestRebind();
    }

    @Override
    public void setShowGuest(final boolean showGuest) {
        this.showGuest = showGuest;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(BR.isStudyWeeklyReportRedDot);
        super.requestRebind();
    }

    @Override
    public void setShowShare(final boolean showShare) {
        this.showShare = showShare;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(BR.aPlusCoinVisible);
        super.requestRebind();
    }

    @Override
    public void setShowCoins(final boolean showCoins) {
        this.showCoins = showCoins;
        synchronized (this) {
            this.dirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(BR.hasUnreadNotify);
        super.requestRebind();
    }

    @Override
    public void setShowAudio(final boolean showAudio) {
        this.showAudio = showAudio;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        this.notifyPropertyChanged(BR.bellVisible);
        super.requestRebind();
    }

    @Override
    public void setShowAvatar(final boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    @Override
    public void setShowFollow(final boolean showFollow) {
        this.showFollow = showFollow;
        synchronized (this) {
            this.dirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(BR.isInviteHint);
        super.requestRebind();
    }

    @Override
    public void setShowNickname(final boolean showNickname) {
        this.showNickname = showNickname;
        synchronized (this) {
            this.dirtyFlags |= 0x1000L;
        }
        this.notifyPropertyChanged(BR.subscribB2BLive);
        super.requestRebind();
    }

    @Override
    public void setAudio(@Nullable final AudioInfo audio) {
        this.audio = audio;
        synchronized (this) {
            this.dirtyFlags |= 0x2000L;
        }
        this.notifyPropertyChanged(BR.audioInfo);
        super.requestRebind();
    }

    @Override
    public void setShowStudyTime(final boolean showStudyTime) {
        this.showStudyTime = showStudyTime;
    }

    @Override
    public void setShowVip(final boolean showVip) {
        this.showVip = showVip;
        synchronized (this) {
            this.dirtyFlags |= 0x8000L;
        }
        this.notifyPropertyChanged(BR.hasUpdate);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable final LoginUser user) {
        this.user = user;
        synchronized (this) {
            this.dirtyFlags |= 0x10000L;
        }
        this.notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public void setShowLogin(final boolean showLogin) {
        this.showLogin = showLogin;
        synchronized (this) {
            this.dirtyFlags |= 0x20000L;
        }
        this.notifyPropertyChanged(BR.isAssignmentHint);
        super.requestRebind();
    }

    public void setWordBookHint(final boolean wordBookHint) {
        this.wordBookHint = wordBookHint;
    }

    @Override
    public void setSummary(@Nullable final BellPackageHint summary) {
        this.summary = summary;
        synchronized (this) {
            this.dirtyFlags |= 0x80000L;
        }
        this.notifyPropertyChanged(BR.bellPackageHint);
        super.requestRebind();
    }

    @Override
    public void setShowFeedback(final boolean showFeedback) {
        this.showFeedback = showFeedback;
        synchronized (this) {
            this.dirtyFlags |= 0x100000L;
        }
        this.notifyPropertyChanged(BR.bellLiveClassVisible);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x200000L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setShowLevel(final boolean showLevel) {
        this.showLevel = showLevel;
        synchronized (this) {
            this.dirtyFlags |= 0x400000L;
        }
        this.notifyPropertyChanged(BR.isLabHint);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bannerBinding.setLifecycleOwner(lifecycleOwner);
        this.darwinPackageHintBinding.setLifecycleOwner(lifecycleOwner);
        this.bellPackageHintBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.onBannerChanged((ProfileBannerBinding) o, n2);
            }
        }
    }

    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true, which asks for a rebind.
     * Notifications about single properties return false.
     */
    private boolean onBannerChanged(final ProfileBannerBinding profileBannerBinding, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ProfileBanner banner = this.banner;
        final PackageHint stats = this.stats;
        final boolean showStatistics = this.showStatistics;
        final boolean showBanner = this.showBanner;
        final boolean showSettings = this.showSettings;
        final boolean showGuest = this.showGuest;
        final boolean showShare = this.showShare;
        final boolean showCoins = this.showCoins;
        final boolean showAudio = this.showAudio;
        final boolean showFollow = this.showFollow;
        final boolean showNickname = this.showNickname;
        final AudioInfo audio = this.audio;
        final boolean showVip = this.showVip;
        final LoginUser user = this.user;
        final boolean showLogin = this.showLogin;
        final BellPackageHint summary = this.summary;
        final boolean showFeedback = this.showFeedback;
        final ProfileViewModel viewModel = this.viewModel;
        final boolean showLevel = this.showLevel;

        // Mask 0x800004 is the stats bit or the full-refresh bit. A null stats counts as not
        // bought. For example, homeworkBought false gives assignmentVisibility 8 (View.GONE), and
        // true gives 0 (View.VISIBLE).
        final long darwinHintDirty = dirtyFlags & 0x800004L;
        int assignmentVisibility;
        if (darwinHintDirty != 0L) {
            boolean homeworkBought;
            if (stats != null) {
                homeworkBought = stats.getHomeworkBought();
            } else {
                homeworkBought = false;
            }
            if (darwinHintDirty != 0L) {
                dirtyFlags |= homeworkBought ? 2147483648L : 1073741824L;
            }
            assignmentVisibility = homeworkBought ? 0 : 8;
        } else {
            assignmentVisibility = 0;
        }

        // Starts at 270 so that the expanded bell case needs no assignment. Only the collapsed
        // case overwrites it with 90.
        int bellArrowRotation = 270;
        // Mask 0x800008 is the darwinExpanded bit or the full-refresh bit. Example: showStatistics
        // true gives arrow 270 and panel 0 (visible); false gives arrow 90 and panel 8 (gone).
        final long darwinExpandedDirty = dirtyFlags & 0x800008L;
        int darwinArrowRotation;
        int darwinPanelVisibility;
        if (darwinExpandedDirty != 0L) {
            if (darwinExpandedDirty != 0L) {
                if (showStatistics) {
                    dirtyFlags = dirtyFlags | 0x800000000L | 137438953472L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400000000L | 68719476736L;
                }
            }
            darwinArrowRotation = showStatistics ? 270 : 90;
            darwinPanelVisibility = showStatistics ? 0 : 8;
        } else {
            darwinArrowRotation = 0;
            darwinPanelVisibility = 0;
        }

        // Mask 0x800010 is the bellExpanded bit or the full-refresh bit. showBanner true keeps the
        // arrow at 270 with the panel at 0; false gives 90 and 8.
        final long bellExpandedDirty = dirtyFlags & 0x800010L;
        int bellPanelVisibility;
        if (bellExpandedDirty != 0L) {
            if (bellExpandedDirty != 0L) {
                if (showBanner) {
                    dirtyFlags = dirtyFlags | 0x8000000000L | 35184372088832L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000000000L | 17592186044416L;
                }
            }
            if (!showBanner) {
                bellArrowRotation = 90;
            }
            bellPanelVisibility = showBanner ? 0 : 8;
        } else {
            bellArrowRotation = 0;
            bellPanelVisibility = 0;
        }

        // vipRightsIcon is 0 (visible) when showSettings is true and 8 (gone) otherwise.
        final long vipRightsDirty = dirtyFlags & 0x800020L;
        int vipRightsVisibility;
        if (vipRightsDirty != 0L) {
            if (vipRightsDirty != 0L) {
                dirtyFlags |= showSettings ? 536870912L : 268435456L;
            }
            vipRightsVisibility = showSettings ? 0 : 8;
        } else {
            vipRightsVisibility = 0;
        }

        // aPlusCoinEntrance is 0 (visible) when showShare is true and 8 (gone) otherwise.
        final long aPlusCoinDirty = dirtyFlags & 0x800080L;
        int aPlusCoinVisibility;
        if (aPlusCoinDirty != 0L) {
            if (aPlusCoinDirty != 0L) {
                dirtyFlags |= showShare ? 33554432L : 16777216L;
            }
            aPlusCoinVisibility = showShare ? 0 : 8;
        } else {
            aPlusCoinVisibility = 0;
        }

        // unreadDot is 0 (visible) when showCoins is true and 8 (gone) otherwise.
        final long unreadNotifyDirty = dirtyFlags & 0x800100L;
        int unreadDotVisibility;
        if (unreadNotifyDirty != 0L) {
            if (unreadNotifyDirty != 0L) {
                dirtyFlags |= showCoins ? 562949953421312L : 281474976710656L;
            }
            unreadDotVisibility = showCoins ? 0 : 8;
        } else {
            unreadDotVisibility = 0;
        }

        // One value from showAudio is later applied to bellLayout, bellDivider and darwinArrow
        // together.
        final long bellVisibleDirty = dirtyFlags & 0x800200L;
        int bellVisibility;
        if (bellVisibleDirty != 0L) {
            if (bellVisibleDirty != 0L) {
                dirtyFlags |= showAudio ? 8796093022208L : 4398046511104L;
            }
            bellVisibility = showAudio ? 0 : 8;
        } else {
            bellVisibility = 0;
        }

        // b2bForward is 0 (visible) when showNickname is true and 8 (gone) otherwise.
        final long b2bLiveDirty = dirtyFlags & 0x801000L;
        int b2bLiveVisibility;
        if (b2bLiveDirty != 0L) {
            if (b2bLiveDirty != 0L) {
                dirtyFlags |= showNickname ? 134217728L : 67108864L;
            }
            b2bLiveVisibility = showNickname ? 0 : 8;
        } else {
            b2bLiveVisibility = 0;
        }

        int dubbingCourseNum;
        float speakingForce;
        int newWordsNum;
        int courseNum;
        // The counts are read only when the audio bit or the full-refresh bit is set and audio is
        // non-null. With audio null, zeros (0 courses, 0 dubbings, 0.0 force, 0 words) are what
        // the apply block writes.
        if ((dirtyFlags & 0x802000L) != 0L && audio != null) {
            speakingForce = audio.getSpeakingForce();
            courseNum = audio.getCourseNum();
            newWordsNum = audio.getNewWordsNum();
            dubbingCourseNum = audio.getDubbingCourseNum();
        } else {
            courseNum = 0;
            dubbingCourseNum = 0;
            speakingForce = 0.0f;
            newWordsNum = 0;
        }

        // updateDot is 0 (visible) when showVip is true and 8 (gone) otherwise.
        final long updateDirty = dirtyFlags & 0x808000L;
        int updateDotVisibility;
        if (updateDirty != 0L) {
            if (updateDirty != 0L) {
                dirtyFlags |= showVip ? 8589934592L : 4294967296L;
            }
            updateDotVisibility = showVip ? 0 : 8;
        } else {
            updateDotVisibility = 0;
        }

        String avatar = null;
        String userIdString;
        String nick;
        // With user null, nick and avatar stay null and the id line is still formatted, with login
        // 0. The login is boxed with Long.valueOf to fill the format argument of profile_user_id.
        if ((dirtyFlags & 0x810000L) != 0L) {
            long login;
            if (user != null) {
                nick = user.getNick();
                avatar = user.getAvatar();
                login = user.getLogin();
            } else {
                nick = null;
                login = 0L;
            }
            userIdString = this.userIdText.getResources().getString(ProfileResources.StringResources.profile_user_id, Long.valueOf(login));
        } else {
            avatar = null;
            userIdString = null;
            nick = null;
        }

        // The visibility is inverted here: an expired summary hides the supervise entrance (8),
        // while a missing or unexpired one shows it (0).
        final long bellHintDirty = dirtyFlags & 0x880000L;
        int bellSuperviseVisibility;
        if (bellHintDirty != 0L) {
            boolean expired;
            if (summary != null) {
                expired = summary.isExpired();
            } else {
                expired = false;
            }
            if (bellHintDirty != 0L) {
                dirtyFlags |= expired ? 140737488355328L : 70368744177664L;
            }
            bellSuperviseVisibility = expired ? 8 : 0;
        } else {
            bellSuperviseVisibility = 0;
        }

        // The bell live class entrance is 0 (visible) when showFeedback is true and 8 (gone)
        // otherwise.
        final long bellLiveClassDirty = dirtyFlags & 0x900000L;
        int bellLiveClassVisibility;
        if (bellLiveClassDirty != 0L) {
            if (bellLiveClassDirty != 0L) {
                dirtyFlags |= showFeedback ? 2199023255552L : 1099511627776L;
            }
            bellLiveClassVisibility = !showFeedback ? 8 : 0;
        } else {
            bellLiveClassVisibility = 0;
        }

        // viewModelDirty is the view model bit 0x200000, and labHintDirty is the lab bit 0x400000,
        // each combined with the full-refresh bit.
        final long viewModelDirty = dirtyFlags & 0xa00000L;
        final long labHintDirty = dirtyFlags & 0xc00000L;
        // The banner include gets its data here. It also needs the view model, which is passed on
        // the next check, so a full refresh sets both.
        if ((dirtyFlags & 0x800002L) != 0L) {
            this.bannerBinding.setBanner(banner);
        }
        if (viewModelDirty != 0L) {
            this.bannerBinding.setViewModel(viewModel);
        }
        // Listeners are attached only on a full refresh, because the listener fields never change
        // after construction. A setter call alone never reattaches them.
        if ((0x800000L & dirtyFlags) != 0L) {
            this.bellLiveClassEntrance.setOnClickListener(this.bellMiniCourseListener);
            this.collectionEntrance.setOnClickListener(this.collectionListListener);
            this.ptForward.setOnClickListener(this.ptEntranceListener);
            this.avatarImage.setOnClickListener(this.profileInfoListener);
            this.notifyCenterIcon.setOnClickListener(this.notifyCenterListener);
            this.settingsIcon.setOnClickListener(this.settingsListener);
            this.vipRightsIcon.setOnClickListener(this.premiumRightsListener);
            this.darwinExpandEntrance.setOnClickListener(this.darwinExpandListener);
            this.grammarEntrance.setOnClickListener(this.grammarListener);
            this.labEntrance.setOnClickListener(this.labListener);
            this.achievementEntrance.setOnClickListener(this.achievementListener);
            this.aPlusCoinEntrance.setOnClickListener(this.aPlusCoinListener);
            this.studyReportEntrance.setOnClickListener(this.studyReportListener);
            this.aiTeacherEntrance.setOnClickListener(this.aiTeacherListener);
            // The hint includes expose setOnClick rather than a view, so the course-extend ids 21
            // and 28 reach onPositionClicked through them.
            this.darwinPackageHintBinding.setOnClick(this.courseExtendListener);
            this.bellPackageHintBinding.setOnClick(this.bellCourseExtendListener);
            this.studyWeeklyReportForward.setOnClickListener(this.studyWeeklyReportListener);
            this.b2bForward.setOnClickListener(this.b2bLiveListener);
            this.inviteForward.setOnClickListener(this.inviteListener);
            this.giftCardForward.setOnClickListener(this.giftCardListener);
            this.orderCenterForward.setOnClickListener(this.orderCenterListener);
            this.redeemForward.setOnClickListener(this.redeemCodeListener);
            this.coinForward.setOnClickListener(this.coinExchangeListener);
            this.feedbackForward.setOnClickListener(this.feedbackListener);
            this.rateUsForward.setOnClickListener(this.rateUsListener);
            this.loginIdText.setOnClickListener(this.copyLoginIdListener);
            this.bellOralAbilityEntrance.setOnClickListener(this.bellOralAbilityListener);
            this.assignmentEntrance.setOnClickListener(this.assignmentListener);
            this.freeTalkEntrance.setOnClickListener(this.freeTalkListener);
            // learningStatics has four separate click targets, which are wired to ids 5 to 8 in
            // this order: course, dubbing, spoken force and word.
            this.learningStatics.setOnCourseClick(this.courseNumListener);
            this.learningStatics.setOnDubbingCourseClick(this.dubbingCourseListener);
            this.learningStatics.setOnSpokenForceClick(this.spokenForceListener);
            this.learningStatics.setOnWordClick(this.wordListener);
            this.darwinCardImage.setOnClickListener(this.darwinCardListener);
            this.bellSuperviseEntrance.setOnClickListener(this.bellSuperviseListener);
            this.bellOralTestEntrance.setOnClickListener(this.bellOralTestListener);
            this.reviewEntrance.setOnClickListener(this.reviewListener);
            this.expandBellText.setOnClickListener(this.expandBellListener);
        }
        if ((0x900000L & dirtyFlags) != 0L) {
            this.bellLiveClassEntrance.setVisibility(bellLiveClassVisibility);
        }
        if ((dirtyFlags & 0x800200L) != 0L) {
            this.bellLayout.setVisibility(bellVisibility);
            this.bellDivider.setVisibility(bellVisibility);
            this.darwinArrow.setVisibility(bellVisibility);
        }
        if ((dirtyFlags & 0x800010L) != 0L) {
            this.bellExpandedPanel.setVisibility(bellPanelVisibility);
            this.bellHintContainer.setVisibility(bellPanelVisibility);
            // setRotation exists from API level 11, so older platforms skip the rotation and only
            // get the visibility change.
            if (getBuildSdkInt() >= 11) {
                this.bellArrow.setRotation(bellArrowRotation);
            }
        }
        if ((dirtyFlags & 0x800008L) != 0L) {
            this.darwinExpandedPanel.setVisibility(darwinPanelVisibility);
            this.darwinHintContainer.setVisibility(darwinPanelVisibility);
            if (getBuildSdkInt() >= 11) {
                // Uses 270 or 90 from showStatistics. The apply block above gives the same arrow a
                // visibility from showAudio.
                this.darwinArrow.setRotation(darwinArrowRotation);
            }
        }
        if ((0x810000L & dirtyFlags) != 0L) {
            // The avatar string, possibly null, goes through the component's image loader. This
            // call is why the constructor demands a non-null binding component.
            this.mBindingComponent.getImageViewBindingInterface().loadImage(this.avatarImage, avatar);
            TextViewBindingAdapter.setText(this.nickname, nick);
            // Writes the formatted id line, which carries login 0 when no user is set.
            TextViewBindingAdapter.setText(this.userIdText, userIdString);
        }
        if ((dirtyFlags & 0x800020L) != 0L) {
            this.vipRightsIcon.setVisibility(vipRightsVisibility);
        }
        if ((0x808000L & dirtyFlags) != 0L) {
            this.updateDot.setVisibility(updateDotVisibility);
        }
        if (labHintDirty != 0L) {
            // The lab flag is passed straight through with no visibility conversion.
            this.labEntrance.setShowRedDot(showLevel);
        }
        if ((dirtyFlags & 0x800080L) != 0L) {
            this.aPlusCoinEntrance.setVisibility(aPlusCoinVisibility);
        }
        if ((dirtyFlags & 0x800004L) != 0L) {
            // The darwin hint and the assignment entrance both depend on stats, so they are
            // updated together under its mask.
            this.darwinPackageHintBinding.setPackageHint(stats);
            this.assignmentEntrance.setVisibility(assignmentVisibility);
        }
        if ((0x880000L & dirtyFlags) != 0L) {
            // The bell hint receives the summary as is, even when it is null, while the supervise
            // entrance uses the expiry computed earlier.
            this.bellPackageHintBinding.setPackageHint(summary);
            this.bellSuperviseEntrance.setVisibility(bellSuperviseVisibility);
        }
        if ((0x800040L & dirtyFlags) != 0L) {
            // Both calls use the same showGuest value, so the dot and the summary prefix always
            // switch together.
            this.studyWeeklyReportForward.setShowRedDot(showGuest);
            this.studyWeeklyReportForward.setShowSummaryPre(showGuest);
        }
        if ((dirtyFlags & 0x801000L) != 0L) {
            this.b2bForward.setVisibility(b2bLiveVisibility);
        }
        if ((dirtyFlags & 0x800100L) != 0L) {
            this.unreadDot.setVisibility(unreadDotVisibility);
        }
        if ((0x800800L & dirtyFlags) != 0L) {
            this.inviteForward.setShowRedDot(showFollow);
        }
        if ((0x820000L & dirtyFlags) != 0L) {
            // showLogin comes from BR.isAssignmentHint and only toggles the red dot. The
            // entrance's visibility is set from stats earlier in the pass.
            this.assignmentEntrance.setShowRedDot(showLogin);
        }
        if ((dirtyFlags & 0x802000L) != 0L) {
            // Applies the four audio counts, or zeros when audio was null in this pass.
            this.learningStatics.setCourseNum(courseNum);
            this.learningStatics.setDubbingNum(dubbingCourseNum);
            this.learningStatics.setSpokenForceNum(speakingForce);
            this.learningStatics.setWordNum(newWordsNum);
        }
        // Includes run last, after they have received their new inputs above, so they bind this
        // pass's values in the same frame.
        executeBindingsOn(this.bannerBinding);
        executeBindingsOn(this.darwinPackageHintBinding);
        executeBindingsOn(this.bellPackageHintBinding);
    }

    @Override
    public final void onPositionClicked(final int n, final View view) {
        boolean b = true;
        switch (n) {
            case 1: {
                // Id 1 comes from settingsIcon.
                final ProfileViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    b = false;
                }
                if (!b) {
                    viewModel.onClickSettings(view);
                    break;
                }
                break;
            }
            case 2: {
                // Id 2 comes from notifyCenterIcon.
                final ProfileViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel2.onClickNotifyCenter(view);
                    break;
                }
                break;
            }
            case 3: {
                // Needs both the user and the view model. The login of the current user is passed
                // along, so with no user set the click does nothing.
                final LoginUser user = this.user;
                final ProfileViewModel viewModel3 = this.viewModel;
                final boolean b2 = viewModel3 != null;

                if (b2 && user != null) {
                    b = false;
                }
                if (!b) {
                    viewModel3.onClickCopyLoginId(view, user.getLogin());
                    break;
                }
                break;
            }
            case 4: {
                final ProfileViewModel viewModel4 = this.viewModel;
                if (viewModel4 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 4 comes from the avatar image and always passes 0 as the second argument.
                    viewModel4.onClickProfileInfo(view, 0);
                    break;
                }
                break;
            }
            case 5: {
                // Ids 5 to 8 come from the four click targets of learningStatics.
                final ProfileViewModel viewModel5 = this.viewModel;
                if (viewModel5 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel5.onClickCourseNum(view);
                    break;
                }
                break;
            }
            case 6: {
                final ProfileViewModel viewModel6 = this.viewModel;
                if (viewModel6 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel6.onClickDubbingCourseNum(view);
                    break;
                }
                break;
            }
            case 7: {
                final ProfileViewModel viewModel7 = this.viewModel;
                if (viewModel7 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel7.onClickSpokenForceNum(view);
                    break;
                }
                break;
            }
            case 8: {
                final ProfileViewModel viewModel8 = this.viewModel;
                if (viewModel8 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel8.onWordClick(view);
                    break;
                }
                break;
            }
            case 9: {
                final ProfileViewModel viewModel9 = this.viewModel;
                if (viewModel9 != null) {
                    b = false;
                }
                if (!b) {
                    // Only notifies the view model. The panel itself changes only when
                    // darwinExpanded is set again through setVariable or setShowStatistics.
                    viewModel9.expandDarwin(view);
                    break;
                }
                break;
            }
            case 10: {
                // Id 10 comes from vipRightsIcon, whose visibility depends on showSettings.
                final ProfileViewModel viewModel10 = this.viewModel;
                if (viewModel10 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel10.onClickPremiumRights(view);
                    break;
                }
                break;
            }
            case 38: {
                // Case order in this switch has no effect. The ids from 38 down to 11 are listed
                // in descending order after the first ten.
                final ProfileViewModel viewModel11 = this.viewModel;
                if (viewModel11 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel11.onClickRateUs(view);
                    break;
                }
                break;
            }
            case 37: {
                // Ids 31 to 38 come from the forward entries wired in the full-refresh block, such
                // as feedback, rate us and coin exchange.
                final ProfileViewModel viewModel12 = this.viewModel;
                if (viewModel12 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel12.onClickFeedback(view);
                    break;
                }
                break;
            }
            case 36: {
                final ProfileViewModel viewModel13 = this.viewModel;
                if (viewModel13 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel13.onClickCoinExchange(view);
                    break;
                }
                break;
            }
            case 35: {
                final ProfileViewModel viewModel14 = this.viewModel;
                if (viewModel14 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel14.onClickRedeemCode(view);
                    break;
                }
                break;
            }
            case 34: {
                final ProfileViewModel viewModel15 = this.viewModel;
                if (viewModel15 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel15.onClickOrderCenter(view);
                    break;
                }
                break;
            }
            case 33: {
                final ProfileViewModel viewModel16 = this.viewModel;
                if (viewModel16 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 33 comes from giftCardForward.
                    viewModel16.onClickPurchaseGiftCard(view);
                    break;
                }
                break;
            }
            case 32: {
                final ProfileViewModel viewModel17 = this.viewModel;
                if (viewModel17 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel17.onClickInviteFriends(view);
                    break;
                }
                break;
            }
            case 31: {
                final ProfileViewModel viewModel18 = this.viewModel;
                if (viewModel18 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 31 comes from b2bForward, which can be gone when showNickname is false,
                    // so it is clickable only while shown.
                    viewModel18.onClickB2BLive(view);
                    break;
                }
                break;
            }
            case 30: {
                final ProfileViewModel viewModel19 = this.viewModel;
                if (viewModel19 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 30 comes from studyWeeklyReportForward.
                    viewModel19.onClickStudyWeeklyReport(view);
                    break;
                }
                break;
            }
            case 29: {
                final ProfileViewModel viewModel20 = this.viewModel;
                if (viewModel20 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel20.onClickPtEntrance(view);
                    break;
                }
                break;
            }
            case 28: {
                final ProfileViewModel viewModel21 = this.viewModel;
                if (viewModel21 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 28 is the listener handed to the bell hint include through setOnClick.
                    viewModel21.onClickBellCourseExtend(view);
                    break;
                }
                break;
            }
            case 27: {
                final ProfileViewModel viewModel22 = this.viewModel;
                if (viewModel22 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel22.onClickBellMiniCourse(view);
                    break;
                }
                break;
            }
            case 26: {
                final ProfileViewModel viewModel23 = this.viewModel;
                if (viewModel23 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 26 comes from the supervise entrance, which is hidden while the bell
                    // summary is expired.
                    viewModel23.onClickBellSuperviseService(view);
                    break;
                }
                break;
            }
            case 25: {
                final ProfileViewModel viewModel24 = this.viewModel;
                if (viewModel24 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel24.onClickBellOralTest(view);
                    break;
                }
                break;
            }
            case 24: {
                final ProfileViewModel viewModel25 = this.viewModel;
                if (viewModel25 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel25.onClickBellOralAbility(view);
                    break;
                }
                break;
            }
            case 23: {
                final ProfileViewModel viewModel26 = this.viewModel;
                if (viewModel26 != null) {
                    b = false;
                }
                if (!b) {
                    // Only notifies the view model. The bell panel moves only when bellExpanded is
                    // set again, which stores it through setShowBanner.
                    viewModel26.expandBell(view);
                    break;
                }
                break;
            }
            case 22: {
                final ProfileViewModel viewModel27 = this.viewModel;
                if (viewModel27 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel27.onClickDarwinCard(view);
                    break;
                }
                break;
            }
            case 21: {
                final ProfileViewModel viewModel28 = this.viewModel;
                if (viewModel28 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 21 is the listener handed to the darwin hint include through setOnClick.
                    viewModel28.onClickCourseExtend(view);
                    break;
                }
                break;
            }
            case 20: {
                final ProfileViewModel viewModel29 = this.viewModel;
                if (viewModel29 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel29.onClickAIForeignTeacher(view);
                    break;
                }
                break;
            }
            case 19: {
                final ProfileViewModel viewModel30 = this.viewModel;
                if (viewModel30 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel30.onClickStudyReport(view);
                    break;
                }
                break;
            }
            case 18: {
                final ProfileViewModel viewModel31 = this.viewModel;
                if (viewModel31 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel31.onClickAPlusCoin(view);
                    break;
                }
                break;
            }
            case 17: {
                final ProfileViewModel viewModel32 = this.viewModel;
                if (viewModel32 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel32.onClickAchievement(view);
                    break;
                }
                break;
            }
            case 16: {
                final ProfileViewModel viewModel33 = this.viewModel;
                if (viewModel33 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel33.onClickLab(view);
                    break;
                }
                break;
            }
            case 15: {
                final ProfileViewModel viewModel34 = this.viewModel;
                if (viewModel34 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel34.onClickFreeTalk(view);
                    break;
                }
                break;
            }
            case 14: {
                final ProfileViewModel viewModel35 = this.viewModel;
                if (viewModel35 != null) {
                    b = false;
                }
                if (!b) {
                    // Id 14 comes from the assignment entrance, which is shown only when stats
                    // reports homework as bought.
                    viewModel35.onClickAssignment(view);
                    break;
                }
                break;
            }
            case 13: {
                final ProfileViewModel viewModel36 = this.viewModel;
                if (viewModel36 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel36.onClickGrammar(view);
                    break;
                }
                break;
            }
            case 12: {
                final ProfileViewModel viewModel37 = this.viewModel;
                if (viewModel37 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel37.onClickCollectionList(view);
                    break;
                }
                break;
            }
            case 11: {
                final ProfileViewModel viewModel38 = this.viewModel;
                if (viewModel38 != null) {
                    b = false;
                }
                if (!b) {
                    viewModel38.onClickReview(view);
                    break;
                }
                break;
            }
        }
    }
}

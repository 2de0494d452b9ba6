/*
 * Holds typed references to the views of the profile layout and declares the data it shows, so a
 * caller gets one object from inflate and then pushes state in through the setters instead of
 * looking views up. The static inflate methods pass the layout id and a binding component to
 * ViewDataBinding.inflateInternal, which inflates the views and returns the concrete binding; the
 * constructor then stores each view. The banner section has its own binding, registered with this
 * one as a contained binding. The setters are abstract, so the concrete subclass decides how each
 * value reaches the views.
 */
package com.liulishuo.lingodarwin.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.profile.R;
import com.liulishuo.lingodarwin.profile.binding2.ProfileBannerBinding;
import com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel;
import com.liulishuo.lingodarwin.profile.profile.model.AudioInfo;
import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint;
import com.liulishuo.lingodarwin.profile.profile.model.PackageHint;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.profile.widget.IconEntranceView;
import com.liulishuo.ui.widget.RoundImageView;
import com.liulishuo.ui.widget.StretchRoundImageView;

/**
 * Binding of profile_fragment_main, the profile tab: one field per view with an id, one bindable
 * field per layout variable, written through the setters.
 */
public abstract class ProfileFragmentMainBinding extends ViewDataBinding {
    /**
     * A nested binding for the banner section rather than a view; its own views are reached
     * through its fields.
     */
    @NonNull
    public final ProfileBannerBinding bannerLayout;
    @NonNull
    public final ConstraintLayout clBell;
    @NonNull
    public final ConstraintLayout clDarwinCard;
    @NonNull
    public final IconEntranceView collection;
    @NonNull
    public final ForwardView fwPtEntrance;
    @NonNull
    public final FlexboxLayout glContainer;
    @NonNull
    public final RoundImageView imgAvatar;
    @NonNull
    public final ImageView imgSetting;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final IconEntranceView profileAssignment;
    @NonNull
    public final IconEntranceView profileFreeTalk;
    @NonNull
    public final StretchRoundImageView rivDarwinCard;
    @NonNull
    public final IconEntranceView textBook;
    @NonNull
    public final TextView tvNickName;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ShimmerFrameLayout vipShimmer;

    @Bindable
    protected ProfileViewModel mViewModel;
    @Bindable
    protected LoginUser mUser;
    /**
     * Flags stay false and object fields stay null until their setter is called, so right after
     * inflate every flag reads false and every object field null.
     */
    @Bindable
    protected boolean mDarwinBought;
    @Bindable
    protected boolean mPremium;
    @Bindable
    protected PackageHint mDarwinPackageHint;
    @Bindable
    protected BellPackageHint mBellPackageHint;
    @Bindable
    protected boolean mAchievementsHint;
    @Bindable
    protected boolean mHasUpdate;
    @Bindable
    protected boolean mHasUnreadNotify;
    @Bindable
    protected boolean mInviteFriendsHint;
    @Bindable
    protected boolean mShowB2blive;
    /**
     * Nullable like the other object fields; the setter accepts null.
     */
    @Bindable
    protected AudioInfo mAudioInfo;
    @Bindable
    protected ProfileBanner mBanner;
    @Bindable
    protected boolean mDarwinExpanded;
    @Bindable
    protected boolean mBellExpanded;
    @Bindable
    protected boolean mBellVisible;
    @Bindable
    protected boolean mBellLiveClassVisible;
    @Bindable
    protected boolean mHomeworkUnread;
    @Bindable
    protected boolean mLabUnread;
    @Bindable
    protected boolean mStudyWeeklyReportRedDot;
    @Bindable
    protected boolean mShowAPlusCoin;

    /**
     * The views arrive already found in the inflated layout, and _localFieldCount goes straight to
     * ViewDataBinding, which uses it for the local fields it observes.
     */
    protected ProfileFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProfileBannerBinding bannerLayout, ConstraintLayout clBell, ConstraintLayout clDarwinCard,
            IconEntranceView collection, ForwardView fwPtEntrance, FlexboxLayout glContainer,
            RoundImageView imgAvatar, ImageView imgSetting, ConstraintLayout layoutTop,
            LinearLayout llRoot, IconEntranceView profileAssignment, IconEntranceView profileFreeTalk,
            StretchRoundImageView rivDarwinCard, IconEntranceView textBook, TextView tvNickName,
            TextView tvTitle, ShimmerFrameLayout vipShimmer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerLayout = bannerLayout;
        // Links the banner binding to this one, so a call to executePendingBindings on the banner
        // binding is forwarded to this binding instead of running on its own.
        setContainedBinding(this.bannerLayout);
        this.clBell = clBell;
        this.clDarwinCard = clDarwinCard;
        this.collection = collection;
        this.fwPtEntrance = fwPtEntrance;
        this.glContainer = glContainer;
        this.imgAvatar = imgAvatar;
        this.imgSetting = imgSetting;
        this.layoutTop = layoutTop;
        this.llRoot = llRoot;
        this.profileAssignment = profileAssignment;
        this.profileFreeTalk = profileFreeTalk;
        this.rivDarwinCard = rivDarwinCard;
        this.textBook = textBook;
        this.tvNickName = tvNickName;
        this.tvTitle = tvTitle;
        this.vipShimmer = vipShimmer;
    }

    /**
     * Each setter is abstract and takes one layout variable; nullable ones accept null, and
     * boolean ones take a primitive.
     */
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

    public abstract void setUser(@Nullable LoginUser user);

    public abstract void setDarwinBought(boolean darwinBought);

    public abstract void setPremium(boolean premium);

    public abstract void setDarwinPackageHint(@Nullable PackageHint darwinPackageHint);

    public abstract void setBellPackageHint(@Nullable BellPackageHint bellPackageHint);

    public abstract void setAchievementsHint(boolean achievementsHint);

    public abstract void setHasUpdate(boolean hasUpdate);

    public abstract void setHasUnreadNotify(boolean hasUnreadNotify);

    public abstract void setInviteFriendsHint(boolean inviteFriendsHint);

    public abstract void setShowB2blive(boolean showB2blive);

    public abstract void setAudioInfo(@Nullable AudioInfo audioInfo);

    public abstract void setBanner(@Nullable ProfileBanner banner);

    public abstract void setDarwinExpanded(boolean darwinExpanded);

    public abstract void setBellExpanded(boolean bellExpanded);

    public abstract void setBellVisible(boolean bellVisible);

    public abstract void setBellLiveClassVisible(boolean bellLiveClassVisible);

    public abstract void setHomeworkUnread(boolean homeworkUnread);

    public abstract void setLabUnread(boolean labUnread);

    public abstract void setStudyWeeklyReportRedDot(boolean studyWeeklyReportRedDot);

    public abstract void setShowAPlusCoin(boolean showAPlusCoin);

    /**
     * Uses whatever default component DataBindingUtil holds, which may be null; root and
     * attachToRoot behave as in LayoutInflater.inflate, so with attachToRoot false the root only
     * supplies layout parameters.
     */
    @NonNull
    public static ProfileFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the three-argument form but with a caller-supplied binding component, which is
     * passed on unchanged.
     */
    @NonNull
    @Deprecated
    public static ProfileFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.profile_fragment_main through the data binding machinery and returns
        // the binding it creates, typed as this class.
        return ViewDataBinding.<ProfileFragmentMainBinding>inflateInternal(inflater, R.layout.profile_fragment_main, root, attachToRoot, component);
    }
}

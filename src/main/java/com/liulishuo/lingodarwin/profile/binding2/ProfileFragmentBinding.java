/*
 * Declares the binding for the profile_fragment_main layout: final references to its views,
 * including the nested banner binding, plus protected bindable fields for the user, content
 * models, view model and show flags. Abstract setters for those inputs are left to a concrete
 * subclass. Callers obtain an instance through the static inflate methods, which inflate the
 * layout and return the binding for its views; inputs are then pushed through the setters.
 */
package com.liulishuo.lingodarwin.profile.binding2;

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
import com.liulishuo.lingodarwin.profile.ProfileResources;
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

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  /**
   * Binding of the included banner layout. The constructor registers it as a contained binding, so
   * it shares this binding's rebind cycle.
   */
  @NonNull
  public final ProfileBannerBinding bannerBinding;

  @NonNull
  public final IconEntranceView entranceTop;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final IconEntranceView entranceSecond;

  @NonNull
  public final ForwardView forwardArrow;

  @NonNull
  public final FlexboxLayout tagsFlex;

  @NonNull
  public final FlexboxLayout badgesFlex;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView backgroundIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ConstraintLayout statisticsLayout;

  @NonNull
  public final LinearLayout audioLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final IconEntranceView entranceFollow;

  @NonNull
  public final IconEntranceView entranceCoins;

  @NonNull
  public final IconEntranceView entranceStudy;

  @NonNull
  public final ProfileLearningStaticsView learningStatics;

  /**
   * A StretchRoundImageView in the fragment layout, separate from the RoundImageView field of the
   * same name inside ProfileBannerBindingImpl.
   */
  @NonNull
  public final StretchRoundImageView bannerImage;

  @NonNull
  public final IconEntranceView entranceSettings;

  @NonNull
  public final IconEntranceView entranceShare;

  @NonNull
  public final IconEntranceView entranceFeedback;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView studyText;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * The user may be null, as its setter accepts. Like the other inputs here it is protected, so
   * the implementing subclass can read it while binding.
   */
  @Bindable
  protected LoginUser user;

  /**
   * The show flags are primitive booleans, so each starts false and can never be null, unlike the
   * object inputs further down.
   */
  @Bindable
  protected boolean showVip;

  @Bindable
  protected boolean showCoins;

  @Bindable
  protected boolean showStudyTime;

  @Bindable
  protected boolean showFollow;

  @Bindable
  protected boolean showLogin;

  @Bindable
  protected boolean showNickname;

  @Bindable
  protected boolean showAvatar;

  @Bindable
  protected boolean showLevel;

  @Bindable
  protected boolean showStatistics;

  @Bindable
  protected boolean showBanner;

  @Bindable
  protected boolean showAudio;

  @Bindable
  protected boolean showFeedback;

  @Bindable
  protected boolean showShare;

  @Bindable
  protected boolean showSettings;

  @Bindable
  protected PackageHint stats;

  @Bindable
  protected BellPackageHint summary;

  @Bindable
  protected ProfileViewModel viewModel;

  @Bindable
  protected AudioInfo audio;

  @Bindable
  protected ProfileBanner banner;

  @Bindable
  protected boolean showGuest;

  @Bindable
  protected boolean showEmpty;

  /**
   * Receives the views the subclass has already located and stores each reference unchanged;
   * _localFieldCount goes to the base class as the number of observable fields it tracks.
   */
  protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfileBannerBinding bannerBinding, IconEntranceView entranceTop,
      ConstraintLayout headerLayout, ConstraintLayout contentLayout,
      IconEntranceView entranceSecond, ForwardView forwardArrow, FlexboxLayout tagsFlex,
      FlexboxLayout badgesFlex, RoundImageView avatarImage, ImageView vipIcon, ImageView levelIcon,
      ImageView backgroundIcon, ImageView shareIcon, ConstraintLayout statisticsLayout,
      LinearLayout audioLayout, LinearLayout feedbackLayout, IconEntranceView entranceFollow,
      IconEntranceView entranceCoins, IconEntranceView entranceStudy,
      ProfileLearningStaticsView learningStatics, StretchRoundImageView bannerImage,
      IconEntranceView entranceSettings, IconEntranceView entranceShare,
      IconEntranceView entranceFeedback, TextView nicknameText, TextView levelText,
      TextView followText, TextView coinsText, TextView studyText,
      ShimmerFrameLayout shimmerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerBinding = bannerBinding;
    // setContainedBinding makes this binding the parent of the banner binding, so a rebind
    // requested by the banner is routed through this binding and runs in its pass.
    setContainedBinding(this.bannerBinding);;
    this.entranceTop = entranceTop;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.entranceSecond = entranceSecond;
    this.forwardArrow = forwardArrow;
    this.tagsFlex = tagsFlex;
    this.badgesFlex = badgesFlex;
    this.avatarImage = avatarImage;
    this.vipIcon = vipIcon;
    this.levelIcon = levelIcon;
    this.backgroundIcon = backgroundIcon;
    this.shareIcon = shareIcon;
    this.statisticsLayout = statisticsLayout;
    this.audioLayout = audioLayout;
    this.feedbackLayout = feedbackLayout;
    this.entranceFollow = entranceFollow;
    this.entranceCoins = entranceCoins;
    this.entranceStudy = entranceStudy;
    this.learningStatics = learningStatics;
    this.bannerImage = bannerImage;
    this.entranceSettings = entranceSettings;
    this.entranceShare = entranceShare;
    this.entranceFeedback = entranceFeedback;
    this.nicknameText = nicknameText;
    this.levelText = levelText;
    this.followText = followText;
    this.coinsText = coinsText;
    this.studyText = studyText;
    this.shimmerLayout = shimmerLayout;
  }

  /**
   * The setters are abstract; storing each value and scheduling the view refresh is left to the
   * subclass.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  public abstract void setAudio(@Nullable AudioInfo audio);

  public abstract void setSummary(@Nullable BellPackageHint summary);

  public abstract void setStats(@Nullable PackageHint stats);

  public abstract void setShowVip(boolean showVip);

  public abstract void setShowCoins(boolean showCoins);

  public abstract void setShowStudyTime(boolean showStudyTime);

  public abstract void setShowFollow(boolean showFollow);

  public abstract void setShowLogin(boolean showLogin);

  public abstract void setShowNickname(boolean showNickname);

  public abstract void setShowAvatar(boolean showAvatar);

  public abstract void setShowLevel(boolean showLevel);

  public abstract void setShowStatistics(boolean showStatistics);

  public abstract void setShowBanner(boolean showBanner);

  public abstract void setShowAudio(boolean showAudio);

  public abstract void setShowFeedback(boolean showFeedback);

  public abstract void setShowShare(boolean showShare);

  public abstract void setShowSettings(boolean showSettings);

  public abstract void setShowGuest(boolean showGuest);

  public abstract void setBanner(@Nullable ProfileBanner banner);

  public abstract void setUser(@Nullable LoginUser user);

  /**
   * Binds with the default component from DataBindingUtil by forwarding to the four-argument
   * overload.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component and is marked deprecated; the three-argument form forwards
   * here with the default component.
   */
  @Deprecated
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // inflateInternal inflates profile_fragment_main into parent, attaching it only when
    // attachToParent is true, and returns the binding for the inflated root as this type.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, ProfileResources.layout.profile_fragment_main, parent, attachToParent, bindingComponent);
  }
}

/*
 * Declares the binding contract for the profile banner layout: three view references fixed at
 * construction, four bindable inputs, and abstract setters that a concrete subclass implements to
 * store each input and schedule a view refresh. ProfileFragmentBinding holds one of these as its
 * included banner.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner;
import com.liulishuo.lingodarwin.profile.widget.CountDownView;

public abstract class ProfileBannerBinding extends ViewDataBinding {
  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The four bindable inputs are protected so the implementing subclass can read them when it
   * refreshes the views; callers change them only through the setters below.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  @Bindable
  protected ProfileBanner mBanner;

  @Bindable
  protected Long mRemainTime;

  @Bindable
  protected String mTitle;

  protected ProfileBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountDownView countDownView, ImageView bannerIcon, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countDownView = countDownView;
    this.bannerIcon = bannerIcon;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  public abstract void setRemainTime(@Nullable Long remainTime);

  public abstract void setBanner(@Nullable ProfileBanner banner);

  public abstract void setTitle(@Nullable String title);
}

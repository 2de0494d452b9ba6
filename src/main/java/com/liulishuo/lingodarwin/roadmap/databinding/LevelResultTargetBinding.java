/*
 * Holds the views of a level title layout (a guideline, a level icon, a title and a subtitle) and
 * the bound LevelResultModel. LevelResultTitleBindingImpl supplies them and updates only the
 * subtitle from the model.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;

public abstract class LevelResultTargetBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Set through the subclass's setLevelResult, which also marks it dirty and schedules a rebind.
   */
  @Bindable
  protected LevelResultModel mLevelResult;

  protected LevelResultTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ImageView levelIcon, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.levelIcon = levelIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Null is accepted; LevelResultTitleBindingImpl then treats the level as 0.
   */
  public abstract void setLevelResult(@Nullable LevelResultModel levelResult);
}

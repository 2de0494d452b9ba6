/*
 * Holds the views of a level study summary layout and the bound LevelResultModel.
 * LevelResultDetailBindingImpl fills these fields through the constructor and performs the
 * binding, so after construction only setLevelResult changes what is displayed.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;
import com.liulishuo.lingodarwin.roadmap.widget.CirclePercentView;

public abstract class LevelResultStudySummaryBinding extends ViewDataBinding {
  @NonNull
  public final CirclePercentView firstAnswerCircle;

  @NonNull
  public final CirclePercentView lastAnswerCircle;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView studyDaysLabel;

  @NonNull
  public final TextView studyHoursLabel;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView studyHoursValue;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final View view;

  /**
   * Written together with a dirty flag by the subclass setter and read once per executeBindings
   * pass.
   */
  @Bindable
  protected LevelResultModel mLevelResult;

  /**
   * Every field is final and assigned once here, so the set of views never changes after
   * construction. Many parameters share the TextView type, so a reordered call compiles but
   * attaches views to the wrong fields.
   */
  protected LevelResultStudySummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CirclePercentView firstAnswerCircle,
      CirclePercentView lastAnswerCircle, Space space, TextView summaryText,
      TextView studyDaysLabel, TextView studyHoursLabel, TextView textView18,
      TextView studyHoursValue, TextView textView2, TextView textView13, TextView textView23,
      TextView textView3, TextView textView19, TextView textView5, TextView textView6,
      TextView textView7, TextView textView4, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstAnswerCircle = firstAnswerCircle;
    this.lastAnswerCircle = lastAnswerCircle;
    this.space = space;
    this.summaryText = summaryText;
    this.studyDaysLabel = studyDaysLabel;
    this.studyHoursLabel = studyHoursLabel;
    this.textView18 = textView18;
    this.studyHoursValue = studyHoursValue;
    this.textView2 = textView2;
    this.textView13 = textView13;
    this.textView23 = textView23;
    this.textView3 = textView3;
    this.textView19 = textView19;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView4 = textView4;
    this.view = view;
  }

  /**
   * Null is accepted; LevelResultDetailBindingImpl then shows zeros and level 0.
   */
  public abstract void setLevelResult(@Nullable LevelResultModel levelResult);
}

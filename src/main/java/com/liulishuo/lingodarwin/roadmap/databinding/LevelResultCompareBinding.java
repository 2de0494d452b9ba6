/*
 * Holds the views of a layout that compares a user's study time with an average and shows an
 * exceed percentage, together with the bound LevelResultModel. LevelResultRatingBindingImpl
 * extends it, passes each view already cast through the constructor and implements setLevelResult,
 * which drives every text and rating update.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;

public abstract class LevelResultCompareBinding extends ViewDataBinding {
  @NonNull
  public final View averageRectangle;

  @NonNull
  public final TextView studyTimeLabel;

  @NonNull
  public final TextView studyTimeValue;

  @NonNull
  public final TextView averageStudyTimeValue;

  @NonNull
  public final TextView exceedPercentLabel;

  @NonNull
  public final TextView userStudyTimeLabel;

  @NonNull
  public final TextView exceedPercentValue;

  @NonNull
  public final View userRectangle;

  /**
   * Read by the subclass's executeBindings once per pass and written by its setLevelResult, which
   * also raises a dirty flag; assigning the field directly would not schedule a rebind.
   */
  @Bindable
  protected LevelResultModel mLevelResult;

  /**
   * Views arrive in parameter order rather than layout order, so a subclass that swaps two
   * TextView arguments still compiles but fills the wrong fields.
   */
  protected LevelResultCompareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View averageRectangle, TextView studyTimeLabel, TextView studyTimeValue,
      TextView averageStudyTimeValue, TextView exceedPercentLabel, TextView userStudyTimeLabel,
      TextView exceedPercentValue, View userRectangle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.averageRectangle = averageRectangle;
    this.studyTimeLabel = studyTimeLabel;
    this.studyTimeValue = studyTimeValue;
    this.averageStudyTimeValue = averageStudyTimeValue;
    this.exceedPercentLabel = exceedPercentLabel;
    this.userStudyTimeLabel = userStudyTimeLabel;
    this.exceedPercentValue = exceedPercentValue;
    this.userRectangle = userRectangle;
  }

  public abstract void setLevelResult(@Nullable LevelResultModel levelResult);
}

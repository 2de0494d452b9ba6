/*
 * Binds a LevelResultModel's summary to a comparison layout. It shows the user's and the users'
 * average study time in whole hours, and the share of users exceeded as a whole percent, while the
 * raw share goes to a RatingView. Construction runs mapBindings, then the private constructor,
 * then the base LevelResultCompareBinding fields; the root and four bound views then have their
 * tags cleared and everything is invalidated. setLevelResult and invalidateAll set bits in
 * mDirtyFlags. executeBindings snapshots and clears them under the lock before rebuilding the
 * three strings and the rating together.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapStrings;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds;
import com.liulishuo.lingodarwin.roadmap.widget.RatingView;

public class LevelResultRatingBindingImpl extends LevelResultCompareBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 5 to 9 come from these ids; slots 0 to 4 (the root, both time values, the exceed value
    // and the rating view) are located through binding tags.
    sViewsWithIds.put(RoadMapViewIds.textView12, 5);
    sViewsWithIds.put(RoadMapViewIds.average_rectangle, 6);
    sViewsWithIds.put(RoadMapViewIds.user_rectangle, 7);
    sViewsWithIds.put(RoadMapViewIds.textView15, 8);
    sViewsWithIds.put(RoadMapViewIds.textView16, 9);
  }

  @NonNull
  private final android.widget.FrameLayout rootLayout;

  /**
   * Held here rather than in the base class, so only this binding's executeBindings updates the
   * rating.
   */
  @NonNull
  private final RatingView ratingView;

  // 0x1: levelResult changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public LevelResultRatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 10 is the slot count, covering indices 0 to 9 as read by the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private LevelResultRatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the base constructor's parameters, not slot order: for example
    // studyTimeLabel takes slot 5 while studyTimeValue takes slot 1.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[7]
        );

    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.ratingView = (com.liulishuo.lingodarwin.roadmap.widget.RatingView) bindings[4];
    this.ratingView.setTag(null);
    this.studyTimeValue.setTag(null);
    this.averageStudyTimeValue.setTag(null);
    this.exceedPercentValue.setTag(null);
    setRootTag(root);
    // Ensures the views are written even if no model is ever set; with a null model they show 0
    // hours and 0 percent.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BindingIds.levelResult is accepted; other ids return false and leave the state
    // unchanged.
    if (BindingIds.levelResult == variableId) {
      setLevelResult((com.liulishuo.lingodarwin.roadmap.model.LevelResultModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLevelResult(@Nullable com.liulishuo.lingodarwin.roadmap.model.LevelResultModel levelResult) {
    // Same contract as the detail binding: store, mark bit 0x1, notify and schedule one merged
    // rebind.
    this.mLevelResult = levelResult;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.levelResult);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing together keeps a bit set by a concurrent setter from being wiped after
    // it was read.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float percentageValue = 0.0f;
    android.content.res.Resources studyTimeValueResources = null;
    java.lang.String studyTimeValueJavaLangObjectResources = null;
    int studyHoursVal = 0;
    android.content.res.Resources exceedPercentValueResources = null;
    com.liulishuo.lingodarwin.roadmap.model.LevelResultModel levelResult = mLevelResult;
    int studyTimeVal = 0;
    java.lang.String averageStudyTimeValueJavaLangObjectResources = null;
    int exceedPercentVal = 0;
    int usersAverageStudyTimeVal = 0;
    com.liulishuo.lingodarwin.roadmap.model.LevelResultModel.Summary summary = null;
    android.content.res.Resources averageStudyTimeValueResources = null;
    java.lang.String exceedPercentValueJavaLangObjectResources = null;

    // Both a model change (0x1) and a full invalidation (0x2) rebuild every value.
    if ((dirtyFlags & 0x3L) != 0) {

        if (levelResult != null) {
          // read levelResult.summary
          summary = levelResult.summary;
        }

        // A missing model or summary leaves both times and the share at 0.
        if (summary != null) {
          // read levelResult.summary.studyTime
          studyTimeVal = summary.studyTime;
          // read levelResult.summary.usersAverageStudyTime
          usersAverageStudyTimeVal = summary.usersAverageStudyTime;
          // read levelResult.summary.exceedPercentage
          percentageValue = summary.exceedPercentage;
        }

        // study times are in seconds and shown in whole hours
        studyHoursVal = (studyTimeVal) / (3600);
        // The average is converted in place, so from here on the variable holds hours, not
        // seconds. Both divisions truncate; for example, 5400 seconds gives 1 hour.
        usersAverageStudyTimeVal = (usersAverageStudyTimeVal) / (3600);
        // read studyTimeValue.getResources()
        studyTimeValueResources = studyTimeValue.getResources();
        // read averageStudyTimeValue.getResources()
        averageStudyTimeValueResources = averageStudyTimeValue.getResources();
        // read exceedPercentValue.getResources()
        exceedPercentValueResources = exceedPercentValue.getResources();

        // Both hour values use the same level_result_study_time_hours format, each resolved
        // through its own TextView's Resources.
        studyTimeValueJavaLangObjectResources = studyTimeValueResources.getString(RoadMapStrings.level_result_study_time_hours, studyHoursVal);
        averageStudyTimeValueJavaLangObjectResources = averageStudyTimeValueResources.getString(RoadMapStrings.level_result_study_time_hours, usersAverageStudyTimeVal);
        // read (int) (levelResult.summary.exceedPercentage * 100)
        exceedPercentVal = (int) (100.0f * percentageValue);
        // The int cast truncates toward zero: a share of 0.873 becomes 87.3 and then 87, and 0.999
        // becomes 99 rather than 100.
        exceedPercentValueJavaLangObjectResources = exceedPercentValueResources.getString(RoadMapStrings.level_result_exceed_percent, exceedPercentVal);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The rating view receives the unscaled fraction (0.873 in the example), while the text
      // shows the truncated percent.
      this.ratingView.setPercent(percentageValue);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studyTimeValue, studyTimeValueJavaLangObjectResources);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.averageStudyTimeValue, averageStudyTimeValueJavaLangObjectResources);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exceedPercentValue, exceedPercentValueJavaLangObjectResources);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

/*
 * Binds a LevelResultModel to a study summary layout: the level in a summary sentence, study days,
 * whole study hours, completed activity count, a formatted study date and two correctness rates
 * drawn by CirclePercentView. The public constructor maps 19 views from the root, and the private
 * one hands them to LevelResultStudySummaryBinding, clears the tags of the root and the seven
 * bound views, then invalidates everything. setLevelResult or invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, recomputes every value from the current model and writes them all to the views.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapStrings;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds;

public class LevelResultDetailBindingImpl extends LevelResultStudySummaryBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(RoadMapViewIds.textView23, 8);
    sViewsWithIds.put(RoadMapViewIds.textView18, 9);
    sViewsWithIds.put(RoadMapViewIds.view, 10);
    sViewsWithIds.put(RoadMapViewIds.textView2, 11);
    sViewsWithIds.put(RoadMapViewIds.textView3, 12);
    sViewsWithIds.put(RoadMapViewIds.space, 13);
    sViewsWithIds.put(RoadMapViewIds.textView5, 14);
    sViewsWithIds.put(RoadMapViewIds.textView6, 15);
    sViewsWithIds.put(RoadMapViewIds.textView7, 16);
    sViewsWithIds.put(RoadMapViewIds.textView10, 17);
    sViewsWithIds.put(RoadMapViewIds.textView11, 18);
  }

  @NonNull
  private final android.widget.FrameLayout rootLayout;

  // 0x1: levelResult changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public LevelResultDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 19 is the slot count mapBindings allocates, covering indices 0 to 18 as read by the
    // private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private LevelResultDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count: no observable objects are watched, which matches
    // onFieldChange returning false. Each slot index here must agree with sViewsWithIds and the
    // layout, or the cast fails or a view lands in the wrong field.
    super(bindingComponent, root, 0
        , (com.liulishuo.lingodarwin.roadmap.widget.CirclePercentView) bindings[6]
        , (com.liulishuo.lingodarwin.roadmap.widget.CirclePercentView) bindings[7]
        , (android.widget.Space) bindings[13]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[10]
        );

    this.firstAnswerCircle.setTag(null);
    this.lastAnswerCircle.setTag(null);
    // The root is kept privately because the base class has no field for it.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.summaryText.setTag(null);
    this.studyHoursValue.setTag(null);
    this.textView13.setTag(null);
    this.textView19.setTag(null);
    this.textView4.setTag(null);
    setRootTag(root);
    // Guarantees a first executeBindings pass even if setLevelResult is never called; with no
    // model every value falls back to zero.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Plain assignment rather than OR is enough, because the 0x3 mask treats the invalidate bit
    // and the model bit alike.
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any bit is set, including the initial -1L; only executeBindings clears it.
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
    // The field is stored before the flag and the rebind request, so the pass that follows reads
    // the new model. Because bits are ORed, several calls before the scheduled pass merge into
    // one.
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
    // Copy and clear happen under one lock, so a setter on another thread that runs after this
    // point sets a fresh bit and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    float firstAnswerCorrectRate = 0.0f;
    float lastAnswerCorrectRate = 0.0f;
    java.lang.String summaryTextString = null;
    java.lang.String studyDaysString = null;
    java.lang.String studyHoursString = null;
    java.lang.String completedActivitiesCountString = null;
    java.lang.String studiedAtYyyyMmDd = null;
    com.liulishuo.lingodarwin.roadmap.model.LevelResultModel levelResult = mLevelResult;
    android.content.res.Resources summaryTextResources = null;
    com.liulishuo.lingodarwin.roadmap.model.LevelResultModel.Summary summary = null;
    int levelVal = 0;
    int studyDays = 0;
    int studyTime = 0;
    int completedActivitiesCount = 0;
    long studiedAt = 0L;

    // One mask covers both triggers, so every value is recomputed on every pass; nothing is
    // updated per field.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null model leaves summary null and the level 0, so the summary sentence is formatted
        // with level 0 instead of throwing.
        if (levelResult != null) {
          // read levelResult.summary
          summary = levelResult.summary;
          // read levelResult.level
          levelVal = levelResult.level;
        }

        // A null summary leaves every count, rate and timestamp at 0. Study hours truncate through
        // integer division, so 7199 seconds gives "1" and 3599 gives "0". The 1000L factor keeps
        // the millisecond conversion in long arithmetic.
        if (summary != null) {
          // read levelResult.summary.studyDays
          studyDays = summary.studyDays;
          // read levelResult.summary.firstAnswerCorrectRate
          firstAnswerCorrectRate = summary.firstAnswerCorrectRate;
          // read levelResult.summary.studyTime
          studyTime = summary.studyTime;
          // read levelResult.summary.lastAnswerCorrectRate
          lastAnswerCorrectRate = summary.lastAnswerCorrectRate;
          // read levelResult.summary.completedActivitiesCount
          completedActivitiesCount = summary.completedActivitiesCount;
          // read levelResult.summary.studiedAt
          studiedAt = summary.studiedAt;
        }

        // read summaryText.getResources()
        summaryTextResources = summaryText.getResources();

        // read summaryText.getResources().getString(RoadMapStrings.level_result_study_summary, levelResult.level)
        summaryTextString = summaryTextResources.getString(RoadMapStrings.level_result_study_summary, levelVal);
        // read String.valueOf(levelResult.summary.studyDays)
        studyDaysString = String.valueOf(studyDays);
        // read String.valueOf(levelResult.summary.completedActivitiesCount)
        completedActivitiesCountString = String.valueOf(completedActivitiesCount);
        // study time is in seconds and shown in whole hours
        studyHoursString = String.valueOf((studyTime) / (3600));
        // studiedAt is in seconds, the formatter takes milliseconds
        studiedAtYyyyMmDd = DateUtils.formatTime("yyyy.MM.dd", (studiedAt) * (1000L));
    }
    // Values computed above reach the views only together, under the same mask.
    if ((dirtyFlags & 0x3L) != 0) {
      // Rates are passed unchanged as floats; any scaling to a percentage happens inside
      // CirclePercentView.
      this.firstAnswerCircle.setPercent(firstAnswerCorrectRate);
      this.lastAnswerCircle.setPercent(lastAnswerCorrectRate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, summaryTextString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studyHoursValue, studyHoursString);
      // textView13 receives the completed activity count, textView19 the yyyy.MM.dd date and
      // textView4 the study day count.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, completedActivitiesCountString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView19, studiedAtYyyyMmDd);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, studyDaysString);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

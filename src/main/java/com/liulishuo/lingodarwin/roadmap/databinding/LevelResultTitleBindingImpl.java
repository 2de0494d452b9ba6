/*
 * Binds a LevelResultModel to a title layout with a single effect: it passes subtitleText and
 * whether the model's level equals 9 to setVisibleGone on the binding component's view binding
 * interface. The constructor maps five views, requires a binding component, clears the tags of the
 * root and subtitleText, and invalidates everything. setLevelResult and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears them under the lock and makes
 * the call.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.liulishuo.lingodarwin.center.binding.VisibilityBindingAdapter;
import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds;

public class LevelResultTitleBindingImpl extends LevelResultTargetBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 2 to 4 come from these ids; slot 0 (the root) and slot 1 (subtitleText) are found
    // through binding tags.
    sViewsWithIds.put(RoadMapViewIds.imageView, 2);
    sViewsWithIds.put(RoadMapViewIds.title, 3);
    sViewsWithIds.put(RoadMapViewIds.guideline, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // 0x1: levelResult changed, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  public LevelResultTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 5 is the slot count, covering indices 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LevelResultTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Throws during construction when mBindingComponent is null, since executeBindings calls the
    // adapter through it; this binding therefore cannot be created with a null component.
    ensureBindingComponentIsNotNull(VisibilityBindingAdapter.class);

    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 lies inside the 0x3 mask, so an invalidation recomputes the visibility just as a model
      // change does.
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
    // Only BindingIds.levelResult is accepted; other ids return false.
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
    // The model is stored before the flag is raised, so the scheduled pass reads the new value.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean levelResultLevel9 = false;
    com.liulishuo.lingodarwin.roadmap.model.LevelResultModel levelResult = mLevelResult;
    int levelResultLevelVal = 0;

    // A model change or an invalidation both recompute the flag.
    if ((dirtyFlags & 0x3L) != 0) {

        // A null model keeps the level at 0, so the flag is false.
        if (levelResult != null) {
          // read levelResult.level
          levelResultLevelVal = levelResult.level;
        }

        // read levelResult.level == 9
        levelResultLevel9 = (levelResultLevelVal) == (9);
    }
    // The flag is true only when the level is exactly 9: level 9 passes true, while level 8 or a
    // null model passes false.
    if ((dirtyFlags & 0x3L) != 0) {
      // The method is reached through the binding component rather than a static adapter, which is
      // why the constructor insists on a non-null component.
      this.mBindingComponent.getViewBindingInterface().setVisibleGone(this.subtitleText, levelResultLevel9);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

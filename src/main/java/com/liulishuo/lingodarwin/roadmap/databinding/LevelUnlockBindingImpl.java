/*
 * Binds a highest-level flag to a level unlock layout by putting one of two congratulation strings
 * into the title view. The constructor maps five views, clears the tags of the root and title, and
 * invalidates everything. setHighestLevel and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits under the lock and, when the 0x5 mask matches,
 * resolves the string from title's resources and sets it.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapStrings;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapViewIds;

public class LevelUnlockBindingImpl extends LevelUnlockBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 2 to 4 come from these ids; slots 0 and 1 (the root and title) are found through
    // binding tags.
    sViewsWithIds.put(RoadMapViewIds.unlock_level_title_tv, 2);
    sViewsWithIds.put(RoadMapViewIds.level_number_iv, 3);
    sViewsWithIds.put(RoadMapViewIds.next, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // 0x1: isHighestLevel changed, 0x4: invalidate all, 0x8/0x10: branch taken on isHighestLevel
  private long mDirtyFlags = -1L;

  public LevelUnlockBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LevelUnlockBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 goes to title, the view executeBindings writes, while unlockLevelTitleTv takes slot
    // 2.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.title.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Here the invalidate bit is 0x4 rather than 0x2, and the 0x5 mask in executeBindings
      // includes it.
      mDirtyFlags = 0x4L;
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
    // Values arrive boxed: null for either id throws NullPointerException on unboxing, and another
    // type throws ClassCastException.
    if (BindingIds.isHighestLevel == variableId) {
      setHighestLevel((Boolean) variable);
    }
    else if (BindingIds.nextLevel == variableId) {
      setNextLevel((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHighestLevel(boolean isHighestLevel) {
    // Stored before bit 0x1 is raised, so the scheduled pass reads the new flag.
    this.mIsHighestLevel = isHighestLevel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.isHighestLevel);
    super.requestRebind();
  }

  @Override
  public void setNextLevel(int nextLevel) {
    this.mNextLevel = nextLevel;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isHighestLevel = mIsHighestLevel;
    java.lang.String isHighestLevelUnlockLevelTitleTvAndroidStringLevelResultCongratulationUpgrade = null;

    // 0x5 combines the isHighestLevel bit (0x1) with the invalidate bit (0x4).
    if ((dirtyFlags & 0x5L) != 0) {

        if((dirtyFlags & 0x5L) != 0) {
          if(isHighestLevel) {
                dirtyFlags |= 0x10L;
          }
          else {
                dirtyFlags |= 0x8L;
          }
        }

        // read isHighestLevel ? title.getResources().getString(RoadMapStrings.level_result_congratulation_achieve_highest_level) : title.getResources().getString(RoadMapStrings.level_result_congratulation_upgrade)
        isHighestLevelUnlockLevelTitleTvAndroidStringLevelResultCongratulationUpgrade = ((isHighestLevel) ? (this.title.getResources().getString(RoadMapStrings.level_result_congratulation_achieve_highest_level)) : (this.title.getResources().getString(RoadMapStrings.level_result_congratulation_upgrade)));
    }
    // When isHighestLevel is true, title gets level_result_congratulation_achieve_highest_level.
    // When it is false, including the default before any call, it gets
    // level_result_congratulation_upgrade.
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, isHighestLevelUnlockLevelTitleTvAndroidStringLevelResultCongratulationUpgrade);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

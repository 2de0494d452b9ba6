/*
 * Holds the views of a level unlock layout and two bindable values, whether the level is the
 * highest one and the next level number. LevelUnlockBindingImpl supplies the views and implements
 * both setters.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LevelUnlockBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView levelNumberIv;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView unlockLevelTitleTv;

  /**
   * Chooses which congratulation string the subclass puts into title.
   */
  @Bindable
  protected boolean mIsHighestLevel;

  @Bindable
  protected int mNextLevel;

  /**
   * Parameters are assigned to final fields once; the two TextView parameters must stay in order,
   * or title and unlockLevelTitleTv trade views.
   */
  protected LevelUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView levelNumberIv, TextView next, TextView unlockLevelTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.levelNumberIv = levelNumberIv;
    this.next = next;
    this.unlockLevelTitleTv = unlockLevelTitleTv;
  }

  public abstract void setHighestLevel(boolean isHighestLevel);

  public abstract void setNextLevel(int nextLevel);
}

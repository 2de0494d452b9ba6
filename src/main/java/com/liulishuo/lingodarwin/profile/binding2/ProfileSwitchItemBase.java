/*
 * Declares a switch-row binding with five bindable values and no view references of its own. The
 * values are a label, an icon, a checked flag, an enabled flag and a checked-change listener.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileSwitchItemBase extends ViewDataBinding {
  @Bindable
  protected String label;
  @Bindable
  protected CompoundButton.OnCheckedChangeListener onCheckedChange;
  @Bindable
  protected boolean checked;
  @Bindable
  protected Drawable itemIcon;
  @Bindable
  protected boolean mEnabled;

  protected ProfileSwitchItemBase(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

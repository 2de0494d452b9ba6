/*
 * Declares an icon-row binding. It holds a non-null iconView passed in by the constructor, plus
 * four bindable values for a subclass to turn into view updates: a text, an icon drawable, a click
 * listener and a showDot flag.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileIconItemBase extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;
  @Bindable
  protected CharSequence mText;
  @Bindable
  protected Drawable mIcon;
  @Bindable
  protected View.OnClickListener onClick;
  @Bindable
  protected boolean showDot;

  protected ProfileIconItemBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }
}

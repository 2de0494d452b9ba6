/*
 * Declares the shared shape of a hint-row binding. It holds a non-null hint TextView handed in by
 * the constructor, plus a bindable PackageHint and a click listener that change only through the
 * two abstract setters.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.profile.model.PackageHint;

public abstract class ProfileHintItemBase extends ViewDataBinding {
  @NonNull
  public final TextView hintText;
  @Bindable
  protected PackageHint item;
  @Bindable
  protected View.OnClickListener onClick;

  /**
   * hintText is fixed at construction and never reassigned, so callers can keep a direct reference
   * to it.
   */
  protected ProfileHintItemBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hintText = hintText;
  }

  public abstract void setItem(@Nullable PackageHint item);

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);
}

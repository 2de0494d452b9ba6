/*
 * Declares the bindable state of a profile row: click and long-click listeners, first, last and
 * expanded flags, an icon, a name, a summary, and dot, disabled and without-arrow flags. It
 * declares no setters and no views, so writing these fields and binding them to views falls to a
 * subclass.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnLongClickListener mOnLongClick;
    @Bindable
    protected boolean isFirstItem;
    @Bindable
    protected boolean isLastItem;
    @Bindable
    protected boolean isExpanded;
    @Bindable
    protected android.view.View.OnClickListener mOnClick;
    @Bindable
    protected Drawable mItemIcon;
    @Bindable
    protected CharSequence mItemName;
    @Bindable
    protected String mSummary;
    @Bindable
    protected boolean mShowDot;
    @Bindable
    protected boolean mDisabled;
    @Bindable
    protected boolean mWithoutArrow;

    /**
     * The field count is passed straight to the base class, which uses it to size its table of
     * observed fields.
     */
    protected ProfileHeaderBinding(Object _bindingComponent, View _root,  int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}

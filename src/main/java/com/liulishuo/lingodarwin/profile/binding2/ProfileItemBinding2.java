/*
 * Binds a profile list row to eight variables: a name, an icon, a summary, a dot, an optional
 * trailing arrow, click and long-click listeners, and a disabled flag. Each setter writes its
 * value into a field held by ProfileHeaderBinding, sets its own dirty bit and requests a rebind.
 * executeBindings snapshots and clears the bits under lock and applies only the matching updates.
 * Disabling the row turns off the root's enabled state and switches both text colors, and
 * withoutArrow removes the arrow drawable from the summary.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;

/**
 * The m-prefixed fields used by the setters are inherited from ProfileHeaderBinding, not declared
 * here.
 */
public class ProfileItemBinding2 extends ProfileHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Bits: 0x1 itemName, 0x2 itemIcon, 0x4 showDot, 0x8 summary, 0x10 onLongClick, 0x20 onClick,
     * 0x40 disabled, 0x80 withoutArrow, 0x100 full rebind. Bits from 0x200 up are only recorded in
     * the local copy during a pass.
     */
    private long mDirtyFlags = -1L;

    public ProfileItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views: slot 0 is the LinearLayout root, 1 the name TextView, 2
        // the dot view and 3 the summary TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProfileItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No view references are passed up; all four views are kept as fields of this class.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Makes the first pass apply every variable, so the arrow and text colors are resolved
        // even if no setter has been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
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
        if (BR.itemName == variableId) {
            setItemName((CharSequence) variable);
        }
        else if (BR.itemIcon == variableId) {
            setItemIcon((Drawable) variable);
        }
        else if (BR.showDot == variableId) {
            setShowDot((Boolean) variable);
        }
        else if (BR.summary == variableId) {
            setSummary((String) variable);
        }
        else if (BR.onLongClick == variableId) {
            setOnLongClick((View.OnLongClickListener) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else if (BR.disabled == variableId) {
            setDisabled((Boolean) variable);
        }
        else if (BR.withoutArrow == variableId) {
            setWithoutArrow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemName(@Nullable CharSequence ItemName) {
        this.mItemName = ItemName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemName);
        super.requestRebind();
    }
    public void setItemIcon(@Nullable Drawable ItemIcon) {
        this.mItemIcon = ItemIcon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemIcon);
        super.requestRebind();
    }
    public void setShowDot(boolean ShowDot) {
        this.mShowDot = ShowDot;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showDot);
        super.requestRebind();
    }
    public void setSummary(@Nullable String Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.summary);
        super.requestRebind();
    }
    public void setOnLongClick(@Nullable android.view.View.OnLongClickListener OnLongClick) {
        this.mOnLongClick = OnLongClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onLongClick);
        super.requestRebind();
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }
    public void setDisabled(boolean Disabled) {
        this.mDisabled = Disabled;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.disabled);
        super.requestRebind();
    }
    public void setWithoutArrow(boolean WithoutArrow) {
        this.mWithoutArrow = WithoutArrow;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.withoutArrow);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps any setter bits raised during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        java.lang.CharSequence itemName = mItemName;
        android.graphics.drawable.Drawable itemIcon = mItemIcon;
        boolean showDot = mShowDot;
        java.lang.String summary = mSummary;
        android.view.View.OnLongClickListener onLongClick = mOnLongClick;
        android.view.View.OnClickListener onClick = mOnClick;
        boolean disabled = mDisabled;
        boolean withoutArrow = mWithoutArrow;
        int androidxDatabindingViewDataBindingSafeUnboxShowDot0 = 0;
        boolean enabled = false;
        android.graphics.drawable.Drawable arrowDrawable = null;
        int colorIconRes = 0;
        int colorSummaryTipRes = 0;

        // 0x104 means showDot changed or a full rebind is pending. true gives a VISIBLE dot and
        // false gives GONE.
        if ((dirtyFlags & 0x104L) != 0) {
            if ((dirtyFlags & 0x104L) != 0) {
                if (showDot) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            androidxDatabindingViewDataBindingSafeUnboxShowDot0 = (showDot) ? View.VISIBLE : View.GONE;
        }
        // 0x140 means disabled changed or a full rebind is pending. Example: disabled true gives
        // enabled false, records 0x800 and 0x8000, and resolves fs_summary_tip for both the name
        // and summary text. disabled false resolves fc_dft for the name and sub for the summary.
        if ((dirtyFlags & 0x140L) != 0) {
            enabled = !disabled;

            if ((dirtyFlags & 0x140L) != 0) {
                if (enabled) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                }
            }

            // Each color is resolved through the resources of the view it will be applied to.
            if(enabled)
                colorIconRes = getColorFromResource(this.mboundView1, ProfileResources.ColorRes2.fc_dft);
            else
                colorIconRes = getColorFromResource(this.mboundView1, ProfileResources.ColorRes2.fs_summary_tip);

            if(enabled)
                colorSummaryTipRes = getColorFromResource(this.mboundView3, ProfileResources.ColorRes2.sub);
            else
                colorSummaryTipRes = getColorFromResource(this.mboundView3, ProfileResources.ColorRes2.fs_summary_tip);
        }
        // 0x180 means withoutArrow changed or a full rebind is pending. Branch bit 0x400 records
        // withoutArrow true and 0x200 records false.
        if ((dirtyFlags & 0x180L) != 0) {
            if ((dirtyFlags & 0x180L) != 0) {
                if (withoutArrow) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // the arrow at the end of the summary is shown unless withoutArrow is set
            if (!withoutArrow) {
                // When withoutArrow is true, arrowDrawable stays null and is passed as null to the
                // end and right drawable setters below.
                arrowDrawable = getDrawableFromResource(this.mboundView3, ProfileResources.DrawableRes2.ic_cell_arrow_right_gray);
            }
        }
        // The click and long-click listeners each follow their own bit, so changing one leaves the
        // other in place.
        if ((dirtyFlags & 0x120L) != 0) {
            this.mboundView0.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.mboundView0.setOnLongClickListener(onLongClick);
        }
        // The enabled state and both text colors are written together from the same disabled
        // value.
        if ((dirtyFlags & 0x140L) != 0) {
            this.mboundView0.setEnabled(enabled);
            this.mboundView1.setTextColor(colorIconRes);
            this.mboundView3.setTextColor(colorSummaryTipRes);
        }
        // The icon is set as both the start and the left drawable of the name view.
        if ((dirtyFlags & 0x102L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.mboundView1, itemIcon);
            TextViewBindingAdapter.setDrawableLeft(this.mboundView1, itemIcon);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemName);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowDot0);
        }
        // Both the end and right positions receive the arrow, or null when withoutArrow is set.
        if ((dirtyFlags & 0x180L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.mboundView3, arrowDrawable);
            TextViewBindingAdapter.setDrawableRight(this.mboundView3, arrowDrawable);
        }
        // Summary text is rewritten only on its own bit or on a full rebind.
        if ((dirtyFlags & 0x108L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, summary);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because this binding registers no observable fields.
        return false;
    }
}

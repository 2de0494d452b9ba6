/*
 * Binds one BellPackageHint to a row of four text views inside a ConstraintLayout, with a click
 * listener on the whole row. setItem and setClickListener store their values and set dirty bits.
 * executeBindings then reads the item's expired flag, remind days, hint, validity hint and expired
 * text, and sets each view's text and visibility. An expired item shows the label and subtitle and
 * hides the hint and value. An active item shows the hint, and shows the value only when it is
 * non-null. A null item hides the row.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint;

public class ProfileItemBindingImpl extends ProfileItemBinding {

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView labelView;
    @NonNull
    private final TextView valueView;
    @NonNull
    private final TextView subtitleView;
    /**
     * Bits are 0x1 item, 0x2 clickListener and 0x4 full rebind; the value is -1 until the
     * constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings fills the five slots
        // from the layout's binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProfileItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProfileItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the hint view, handed to the base class; slots 0, 1, 3 and 4 are the root,
        // label, value and subtitle.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (android.widget.TextView) bindings[1];
        this.labelView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[3];
        this.valueView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[4];
        this.subtitleView.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which every item or listener mask in
                // executeBindings includes.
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
        // The layout variables are named packageHint and onClick, while the fields are item and
        // clickListener; this method maps one to the other.
        if (com.liulishuo.lingodarwin.profile.BR.packageHint == variableId) {
            setItem((BellPackageHint) variable);
        }
        else if (com.liulishuo.lingodarwin.profile.BR.onClick == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable BellPackageHint Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.profile.BR.packageHint);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.profile.BR.onClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BellPackageHint item = this.item;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean itemIsExpired = false;
        int subtitleViewVISIBLEViewGONE = 0;
        java.lang.String itemExpiredText = null;
        java.lang.String itemValue = null;
        int valueViewVISIBLEViewGONE = 0;
        boolean itemValueJavaLangObjectNull = false;
        java.lang.String itemHint = null;
        java.lang.String itemGetValidityHint = null;
        boolean itemIsExpiredItemValueJavaLangObjectNull = false;
        int rootLayoutVISIBLEViewGONE = 0;
        int hintViewVISIBLEViewGONE = 0;
        int labelViewVISIBLEViewGONE = 0;
        boolean itemJavaLangObjectNullboolean = false;

        // Runs on an item change or a full rebind (0x5 = 0x1 | 0x4). With a null item every read
        // keeps its default: not expired, and all strings null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.isExpired()
                    itemIsExpired = item.isExpired();
                    // read item.remindDays
                    itemValue = item.getRemindDays();
                    // read item.hint
                    itemHint = item.getHint();
                    // read item.getValidityHint()
                    itemGetValidityHint = item.getValidityHint();
                    // read item.expiredText
                    itemExpiredText = item.getExpiredText();
                }
                // read item == null
                itemJavaLangObjectNullboolean = (item) == (null);
                if ((dirtyFlags & 0x5L) != 0) {
                    if (itemJavaLangObjectNullboolean) {
                            // Bits from 0x8 upward record which branch each condition took, and
                            // they are set only in this local copy. Of them, only 0x200 (not
                            // expired) is tested below.
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                if ((dirtyFlags & 0x5L) != 0) {
                    if (itemIsExpired) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
                // read itemJavaLangObjectNullboolean ? View.GONE : View.VISIBLE
                rootLayoutVISIBLEViewGONE = ((itemJavaLangObjectNullboolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read itemIsExpired ? View.GONE : View.VISIBLE
                hintViewVISIBLEViewGONE = ((itemIsExpired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read itemIsExpired ? View.VISIBLE : View.GONE
                subtitleViewVISIBLEViewGONE = ((itemIsExpired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read itemIsExpired ? View.VISIBLE : View.GONE
                labelViewVISIBLEViewGONE = ((itemIsExpired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The null check on the value matters only when the item is not expired, so it is computed
        // only under 0x200; otherwise it stays false.
        if ((dirtyFlags & 0x200L) != 0) {
                // read item.value == null
                itemValueJavaLangObjectNull = (itemValue) == (null);
        }

        // Value view example: not expired with remindDays null gives true, so the value view is
        // GONE. Not expired with a value gives VISIBLE. Expired gives true, so the view is GONE
        // whatever the value.
        if ((dirtyFlags & 0x5L) != 0) {
                // read itemIsExpired ? true : item.value == null
                itemIsExpiredItemValueJavaLangObjectNull = ((itemIsExpired) ? (true) : (itemValueJavaLangObjectNull));
                if ((dirtyFlags & 0x5L) != 0) {
                    if (itemIsExpiredItemValueJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read itemIsExpiredItemValueJavaLangObjectNull ? View.GONE : View.VISIBLE
                valueViewVISIBLEViewGONE = ((itemIsExpiredItemValueJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The click listener is set on the whole row whenever it changes or on a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Null item example: the root is GONE, the label and subtitle are GONE, the hint is
            // VISIBLE with null text, and the value is GONE because its value is null and the item
            // counts as not expired.
            this.rootLayout.setVisibility(rootLayoutVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, itemExpiredText);
            this.labelView.setVisibility(labelViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, itemValue);
            this.valueView.setVisibility(valueViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemGetValidityHint);
            this.subtitleView.setVisibility(subtitleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, itemHint);
            this.hintView.setVisibility(hintViewVISIBLEViewGONE);
        }
    }
}

/*
 * Keeps a hint row in sync with a PackageHint and a click listener. Each setter stores its value,
 * sets a dirty bit and requests a rebind. executeBindings later takes and clears the bits under
 * the object lock and touches only the views those bits affect. An item change rewrites the row's
 * texts and visibilities: the whole row hides for a null item, isExpired swaps the expired text in
 * for the hint text, and the remind-days line shows only when the item is not expired and the text
 * is non-null. A listener change only rewires the root's click.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.profile.model.PackageHint;

public class ProfileHintItemBinding extends ProfileHintItemBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Bit 0x1 marks the item, 0x2 the listener and 0x4 a full rebind. Starting at -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll narrows it to 0x4, which still
     * matches both masks that executeBindings tests (0x5 and 0x6).
     */
    private long mDirtyFlags = -1L;

    public ProfileHintItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 5 views under root. Slots 0 to 4 match the casts in the private
        // constructor, and slot 2 becomes the superclass's hintText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProfileHintItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, as is done for each bound view
        // below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings pass to write every view, even when both variables are
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any id this binding does not own. A value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.packageHint == variableId) {
            setItem((PackageHint) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PackageHint Item) {
        this.item = Item;
        synchronized(this) {
            // The flag is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.packageHint);
        super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.onClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one pass consistent even if a setter runs meanwhile.
        com.liulishuo.lingodarwin.profile.profile.model.PackageHint item = this.item;
        android.view.View.OnClickListener onClick = this.onClick;
        java.lang.String validityHint = null;
        boolean expired = false;
        java.lang.String darwinExpiredText = null;
        java.lang.String hint = null;
        int mboundView0VISIBLEMboundView0GONE = 0;
        java.lang.String itemTwo = null;
        int mboundView1VISIBLEMboundView1GONE = 0;
        int mboundView3VISIBLEMboundView3GONE = 0;
        int hintTextVISIBLEHintTextGONE = 0;
        boolean itemIsNull = false;
        boolean itemTwoHidden = false;

        // 0x5 means the item changed or everything is invalid.
        if ((dirtyFlags & 0x5L) != 0) {
            itemIsNull = (item) == (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemIsNull) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // With a null item every text stays null and expired stays false.
            if (item != null) {
                validityHint = item.getValidityHint();
                hint = item.getHint();
                darwinExpiredText = item.getDarwinExpiredText();
                expired = item.isExpired();
                itemTwo = item.getRemindDays();
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (expired) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // Example: a null item gives a GONE root. An expired item gives VISIBLE expired text
            // and GONE hint text, and a non-expired item gives the reverse.
            mboundView0VISIBLEMboundView0GONE = (itemIsNull) ? View.GONE : View.VISIBLE;
            mboundView1VISIBLEMboundView1GONE = (expired) ? View.VISIBLE : View.GONE;
            hintTextVISIBLEHintTextGONE = (expired) ? View.GONE : View.VISIBLE;
        }
        // 0x200 is set only on the not-expired branch. For example, a non-expired item with null
        // remind days yields itemTwoHidden true and a GONE detail line. A null item also takes
        // this branch, so the line is hidden.
        if ((dirtyFlags & 0x200L) != 0) {
            itemTwoHidden = (itemTwo) == (null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // the detail line is hidden once expired or when there is no detail text
            if (expired) {
                itemTwoHidden = true;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemTwoHidden) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            mboundView3VISIBLEMboundView3GONE = (itemTwoHidden) ? View.GONE : View.VISIBLE;
        }
        // 0x6 means the listener changed or everything is invalid. A null listener is passed
        // straight through to the root.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(onClick);
        }
        // The item-driven texts and visibilities are written together, so they reflect the same
        // PackageHint snapshot.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setVisibility(mboundView0VISIBLEMboundView0GONE);
            TextViewBindingAdapter.setText(this.mboundView1, darwinExpiredText);
            this.mboundView1.setVisibility(mboundView1VISIBLEMboundView1GONE);
            TextViewBindingAdapter.setText(this.mboundView3, itemTwo);
            this.mboundView3.setVisibility(mboundView3VISIBLEMboundView3GONE);
            TextViewBindingAdapter.setText(this.mboundView4, validityHint);
            TextViewBindingAdapter.setText(this.hintText, hint);
            this.hintText.setVisibility(hintTextVISIBLEHintTextGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is no field
        // change to react to.
        return false;
    }
}

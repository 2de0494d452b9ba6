/*
 * Binds a switch row that has a description line, built from a ConstraintLayout, name and
 * description TextViews and a Switch. The name and switch views are held by
 * AbstractSwitchItemBinding. Six setters store into the inherited bindable fields, set one dirty
 * bit and request a rebind, and executeBindings applies only the changed values. The description
 * is set as text and is also passed, through the binding component's visibility adapter, a flag
 * that is true when it is null or empty. Construction therefore needs a binding component.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.center.binding.VisibilityBindingAdapter;
import com.liulishuo.lingodarwin.profile.BR;

public class SwitchItemWithDescBinding extends AbstractSwitchItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView descText;

    // property itemName: String
    // property itemDesc: String
    // property itemIcon: Drawable
    // property switchOn: boolean
    // property onCheckedChange: CompoundButton.OnCheckedChangeListener
    // property enabled: boolean
    private long mDirtyFlags = -1L;

    public SwitchItemWithDescBinding(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // mapBindings finds four views: index 0 the root, 1 the name text, 2 the switch and 3 the
        // description. Views 2 and 1 are handed to the base class.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, includedLayouts, includedViewIds));
    }

    private SwitchItemWithDescBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0, (Switch) bindings[2], (TextView) bindings[1]);

        // Construction fails here unless the binding component supplies VisibilityBindingAdapter,
        // whose setGone executeBindings calls for the description.
        ensureBindingComponentIsNotNull(VisibilityBindingAdapter.class);

        this.switchView.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descText = (TextView) bindings[3];
        this.descText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits are 0x1 name, 0x2 description, 0x4 icon, 0x8 switchOn, 0x10 listener and 0x20 enabled.
     * invalidateAll sets 0x40, which every mask includes.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * switchOn and enabled must be non-null Booleans, since they unbox into primitive parameters.
     * Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemName == variableId) {
            setItemName((String) variable);
        } else if (BR.itemDesc == variableId) {
            setItemDesc((String) variable);
        } else if (BR.itemIcon == variableId) {
            setItemIcon((Drawable) variable);
        } else if (BR.switchOn == variableId) {
            setSwitchOn((Boolean) variable);
        } else if (BR.onCheckedChange == variableId) {
            setOnCheckedChange((CompoundButton.OnCheckedChangeListener) variable);
        } else if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setItemName(@Nullable String itemName) {
        this.itemName = itemName;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemName);
        super.requestRebind();
    }

    public void setItemDesc(@Nullable String itemDesc) {
        this.itemDesc = itemDesc;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemDesc);
        super.requestRebind();
    }

    public void setItemIcon(@Nullable Drawable itemIcon) {
        this.itemIcon = itemIcon;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemIcon);
        super.requestRebind();
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.switchOn);
        super.requestRebind();
    }

    /**
     * Stores into onCheckedChangeListener, the field executeBindings reads for the switch.
     */
    public void setOnCheckedChange(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChange) {
        this.onCheckedChangeListener = onCheckedChange;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onCheckedChange);
        super.requestRebind();
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = this.itemName;
        java.lang.String itemDesc = this.itemDesc;
        android.graphics.drawable.Drawable itemIcon = this.itemIcon;
        boolean switchOn = this.switchOn;
        android.widget.CompoundButton.OnCheckedChangeListener onCheckedChange = this.onCheckedChangeListener;
        boolean enabled = this.mEnabled;

        boolean descIsNull = false;
        boolean descIsEmpty = false;
        // 0x42 covers everything or the description. A null description adds the local bit 0x100
        // and a non-null one adds 0x80. Only 0x80 lets the empty check below run, so isEmpty is
        // never called on null.
        if ((dirtyFlags & 0x42L) != 0) {
            descIsNull = (itemDesc) == (null);
            if ((dirtyFlags & 0x42L) != 0) {
                if (descIsNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            descIsEmpty = itemDesc != null ? itemDesc.isEmpty() : false;
        }
        boolean getLabelDataIsNull = false;
        if ((dirtyFlags & 0x42L) != 0) {
            // For example, null gives true, "" gives true and "Hi" gives false. This is the flag
            // that setGone receives.
            getLabelDataIsNull = descIsNull ? descIsNull : descIsEmpty;
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // The checked state is applied before the listener, so in a pass that changes both,
            // the new listener does not see this change.
            CompoundButtonBindingAdapter.setChecked(this.switchView, switchOn);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.switchView.setOnCheckedChangeListener(onCheckedChange);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.nameText, itemIcon);
            TextViewBindingAdapter.setDrawableLeft(this.nameText, itemIcon);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, itemName);
        }
        // The enabled flag goes to the root layout only, not to the switch.
        if ((dirtyFlags & 0x60L) != 0) {
            this.rootLayout.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.descText, itemDesc);
            // The text is set even when the flag is true, so an empty or null description still
            // replaces earlier text.
            this.mBindingComponent.getViewBindingInterface().setGone(this.descText, getLabelDataIsNull);
        }
    }

    /**
     * Always false, since the local field count is 0 and nothing is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

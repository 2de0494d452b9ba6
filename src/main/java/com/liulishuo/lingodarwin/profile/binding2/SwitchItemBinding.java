/*
 * Binds a switch row made of a LinearLayout, a name TextView and a Switch. Each of five setters
 * stores a value in an inherited field, sets one dirty bit and requests a rebind. executeBindings
 * then pushes only the changed values to the views. Nothing is observed, so the views change only
 * through the setters or setVariable.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.profile.BR;

public class SwitchItemBinding extends ProfileSwitchItemBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final Switch switchView;

    // property itemName: String
    // property itemIcon: Drawable
    // property switchOn: boolean
    // property onCheckedChange: CompoundButton.OnCheckedChangeListener
    // property enabled: boolean
    private long mDirtyFlags = -1L;

    /**
     * mapBindings finds three views: index 0 the root layout, 1 the name text and 2 the switch.
     */
    public SwitchItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, includedLayouts, includedViewIds));
    }

    private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are ever registered, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.switchView = (Switch) bindings[2];
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits are 0x1 name, 0x2 icon, 0x4 switchOn, 0x8 listener and 0x10 enabled. invalidateAll sets
     * 0x20, which every mask in executeBindings includes, so the next pass rewrites all five
     * values.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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
     * switchOn and enabled are cast to Boolean and unboxed into primitive parameters, so they must
     * be non-null Booleans. Unknown ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemName == variableId) {
            setItemName((String) variable);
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

    /**
     * Every setter keeps the same order: store the value, set its bit under the lock, notify
     * property listeners, then request a rebind. The view only changes when executeBindings runs.
     */
    public void setItemName(@Nullable String Name) {
        this.label = Name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemName);
        super.requestRebind();
    }

    public void setItemIcon(@Nullable Drawable Icon) {
        this.itemIcon = Icon;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemIcon);
        super.requestRebind();
    }

    public void setSwitchOn(boolean SwitchOn) {
        this.checked = SwitchOn;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.switchOn);
        super.requestRebind();
    }

    public void setOnCheckedChange(@Nullable CompoundButton.OnCheckedChangeListener OnCheckedChange) {
        this.onCheckedChange = OnCheckedChange;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onCheckedChange);
        super.requestRebind();
    }

    public void setEnabled(boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    /**
     * All five values are read on every pass, but a view is written only when its bit or 0x20 is
     * present. For example, after setSwitchOn the flags are 0x4, only mask 0x24 matches, and only
     * the switch is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = label;
        android.graphics.drawable.Drawable icon = itemIcon;
        boolean switchOn = checked;
        android.widget.CompoundButton.OnCheckedChangeListener onCheckedChange = this.onCheckedChange;
        boolean enabled = this.mEnabled;
        if ((dirtyFlags & 0x30L) != 0) {
            this.rootLayout.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The icon is applied to both the start and the left drawable of the name text.
            TextViewBindingAdapter.setDrawableStart(this.nameText, icon);
            TextViewBindingAdapter.setDrawableLeft(this.nameText, icon);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
            // differs. Because this runs before the listener is attached, in a pass that changes
            // both, the new listener does not see the change.
            CompoundButtonBindingAdapter.setChecked(this.switchView, switchOn);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.switchView.setOnCheckedChangeListener(onCheckedChange);
        }
    }

    /**
     * Always false, since there are no observed fields to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

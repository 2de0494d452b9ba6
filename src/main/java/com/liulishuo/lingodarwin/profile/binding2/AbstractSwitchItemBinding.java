/*
 * Base class for switch-row bindings. The subclass constructor passes in the switch and name
 * views, and these never change afterwards. The protected bindable fields hold the row's name,
 * description, icon, checked state, enabled flag and change listener. The subclass's setters write
 * these fields and its executeBindings reads them.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSwitchItemBinding extends ViewDataBinding {

    @NonNull
    public final Switch switchView;
    @NonNull
    public final TextView nameText;
    /**
     * These fields are written only by subclass setters and read on the next executeBindings pass.
     */
    @Bindable
    protected String itemName;
    @Bindable
    protected boolean switchOn;
    @Bindable
    protected String itemDesc;
    @Bindable
    protected boolean mEnabled;
    @Bindable
    protected CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    @Bindable
    protected Drawable itemIcon;

    protected AbstractSwitchItemBinding(Object bindingComponent, View root, int localFieldCount,
                                        Switch switchView, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.switchView = switchView;
        this.nameText = nameText;
    }
}

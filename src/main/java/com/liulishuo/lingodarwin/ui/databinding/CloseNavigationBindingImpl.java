/*
 * Binds a close click listener onto a root NavigationBar, and on a full rebind also sets a light
 * close icon. setOnCloseClickListener stores the listener, marks bit 1, notifies observers and
 * requests a rebind. executeBindings reads and clears the bits under the lock, then applies the
 * icon when bit 2 is set and the listener when bit 1 or bit 2 is set.
 */
package com.liulishuo.lingodarwin.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.UiBindingIds;
import com.liulishuo.ui.widget.NavigationBar;

public class CloseNavigationBindingImpl extends CloseNavigationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Bit 1 is the listener and bit 2 the fixed icon setup; changed only under this object's lock.
     */
    private long mDirtyFlags;
    @NonNull
    private final NavigationBar mboundView0;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public CloseNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one view, the root bar, into bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, sViewsWithIds));
    }

    private CloseNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Replaced straight away by invalidateAll.
        this.mDirtyFlags = -1;
        this.mboundView0 = (NavigationBar) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is set, but the listener mask 3 includes it, so a full invalidate rebinds
            // both the icon and the listener.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Every variable id except onClose returns false, leaving the binding unchanged.
        if (UiBindingIds.onClose == variableId) {
            setOnCloseClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnCloseClickListener(@Nullable View.OnClickListener OnCloseClickListener) {
        this.onCloseClickListener = OnCloseClickListener;
        synchronized (this) {
            // With bit 1 alone, the next rebind sets only the listener and does not reload the
            // drawable.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(UiBindingIds.onClose);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read-and-clear under the lock keeps a change made during binding for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener onCloseClickListener = this.onCloseClickListener;
        if ((2 & dirtyFlags) != 0) {
            this.mboundView0.setStartMainIcon(getDrawableFromResource(this.mboundView0, LingoDarwinResources.Drawable2.ic_navigation_close_light));
        }
        // Example: flags of 1 match mask 3 but not mask 2, so the bar gets the listener and keeps
        // its icon.
        if ((3 & dirtyFlags) != 0) {
            this.mboundView0.setStartMainIconClickListener(onCloseClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields exist, so this always reports that no rebind is needed.
        return false;
    }
}

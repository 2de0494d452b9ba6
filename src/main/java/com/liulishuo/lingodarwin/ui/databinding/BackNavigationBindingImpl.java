/*
 * Binds a title and a back click listener onto a root NavigationBar, and on a full rebind also
 * sets a light back icon and a white title color. The setters store the value, set a dirty bit,
 * notify observers and request a rebind. executeBindings then reads and clears the bits under a
 * lock and updates only the parts of the bar whose bits were set. Bit 1 is the title, bit 2 the
 * listener and bit 4 the fixed icon and color setup.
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

public class BackNavigationBindingImpl extends BackNavigationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Pending-change bits, read and written only under this object's lock; 0 means nothing to
     * rebind.
     */
    private long mDirtyFlags;
    @NonNull
    private final NavigationBar mboundView0;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public BackNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the single bound view, which is the root bar and becomes bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, sViewsWithIds));
    }

    private BackNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Overwritten right away by invalidateAll.
        this.mDirtyFlags = -1;
        this.mboundView0 = (NavigationBar) bindings[0];
        // Clears the layout tag on the bar once the bar has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, but the title mask 5 and the listener mask 6 both include it, so
            // a full invalidate reapplies the icon, the color, the title and the listener.
            this.mDirtyFlags = 4;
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
        // Returns false for any other variable id, telling the caller that this layout has no such
        // variable.
        if (UiBindingIds.title == variableId) {
            setTitle((String) variable);
        } else if (UiBindingIds.onBack != variableId) {
            return false;
        } else {
            setOnBackClickListener((View.OnClickListener) variable);
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized (this) {
            // Bit 1 alone makes the next rebind update only the title, so the icon and color are
            // not loaded again.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(UiBindingIds.title);
        super.requestRebind();
    }

    @Override
    public void setOnBackClickListener(@Nullable View.OnClickListener OnBackClickListener) {
        this.onBackClickListener = OnBackClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(UiBindingIds.onBack);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter that runs during binding sets
            // its bit for the next pass, and its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = this.mTitle;
        View.OnClickListener onBackClickListener = this.onBackClickListener;
        // Example: after setTitle alone the flags are 1, so only the 5 mask matches and only
        // setTitle is called on the bar.
        if ((4 & dirtyFlags) != 0) {
            this.mboundView0.setStartMainIcon(getDrawableFromResource(this.mboundView0, LingoDarwinResources.Drawable2.ic_navigation_back_light));
            this.mboundView0.setTitleColor(getColorFromResource(this.mboundView0, LingoDarwinResources.Color2.white));
        }
        if ((5 & dirtyFlags) != 0) {
            this.mboundView0.setTitle(title);
        }
        if ((6 & dirtyFlags) != 0) {
            // A null listener is passed through as it is.
            this.mboundView0.setStartMainIconClickListener(onBackClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so field changes never
        // cause a rebind.
        return false;
    }
}

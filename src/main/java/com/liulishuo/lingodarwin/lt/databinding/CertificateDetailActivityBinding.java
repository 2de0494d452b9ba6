/*
 * Binds the certificate detail layout: it locates the root, an included close-action navigation
 * bar, the certificate container and the retry button, and passes a close listener through to the
 * bar. Setters record a bit in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears the bits under the lock, applies only what they mark, then runs the nested bar's own
 * bindings. The navigation bar is the single observed field, index 0, so its changes reach
 * onFieldChange.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class CertificateDetailActivityBinding extends LevelTestCertificateBinding  {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseIncludes;
    static {
        // Four bound slots; slot 0, the root, includes the close navigation bar layout, whose
        // binding lands in bindings[1].
        includes = new IncludedLayouts(4);
        includes.setIncludes(0,
                new String[] {"navigation_bar_transparent_close_action"},
                new int[] {1},
                new int[] {com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_close_action});
        // Views found by id: the certificate container goes to bindings[2] and the retry button to
        // bindings[3].
        sparseIncludes = new SparseIntArray();
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.certificate, 2);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.retry, 3);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public CertificateDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sparseIncludes));
    }
    private CertificateDetailActivityBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, here just the navigation bar; each cast
        // must match the index mapped above, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.liulishuo.lingodarwin.ui.databinding.CloseNavigationBinding) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with the invalidateAll bit and schedules the first
        // pass, so the close listener is pushed to the bar even if it was never set, as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, since 0x4 alone already satisfies every check in
                // executeBindings; the nested bar is invalidated too so its own bindings rerun.
                mDirtyFlags = 0x4L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Answers false for ids this layout does not declare; a variable of the wrong type fails
        // the cast with ClassCastException.
        boolean variableSet = true;
        if (com.liulishuo.lingodarwin.lt.BindingIds.onCloseListener == variableId) {
            setCloseListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCloseListener(@Nullable android.view.View.OnClickListener CloseListener) {
        this.mCloseListener = CloseListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.onCloseListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNavigationBarChanged((com.liulishuo.lingodarwin.ui.databinding.CloseNavigationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onNavigationBarChanged(com.liulishuo.lingodarwin.ui.databinding.CloseNavigationBinding NavigationBar, int fieldId) {
        if (fieldId == com.liulishuo.lingodarwin.lt.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener closeListener = mCloseListener;

        // 0x6 is the closeListener bit 0x2 plus the invalidateAll bit 0x4; a navigation bar change
        // alone (0x1) does not push the listener again and only reaches executeBindingsOn.
        if ((dirtyFlags & 0x6L) != 0) {
            navigationBar.setOnCloseClickListener(closeListener);
        }
        executeBindingsOn(navigationBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationBar
        flag 1 (0x2L): closeListener
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}

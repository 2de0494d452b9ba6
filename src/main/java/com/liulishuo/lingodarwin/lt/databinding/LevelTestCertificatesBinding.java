/*
 * Wraps a list screen made of a root FrameLayout, a RecyclerView and a commercial container
 * FrameLayout, with no bound variables. The views are found once through the id map, and each
 * binding pass only clears the dirty flag without touching any view.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.lt.ResourceIds;

public class LevelTestCertificatesBinding extends AbstractRecyclerBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    /**
     * recycler_view goes to slot 1 and flCommercialContainer to slot 2; slot 0 is the root
     * container.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    private final FrameLayout rootContainer;
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(ResourceIds.id.recycler_view, 1);
        viewIdMap.put(ResourceIds.id.flCommercialContainer, 2);
    }


    public LevelTestCertificatesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View
            root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private LevelTestCertificatesBinding(DataBindingComponent bindingComponent, View root, Object[]
            bindings) {
        // Slot 2 becomes commercialContainer and slot 1 becomes recyclerView in the superclass.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (RecyclerView) bindings[1]);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns true for every id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Only the flags are reset; no view is written.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * No observable fields exist, so this always returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

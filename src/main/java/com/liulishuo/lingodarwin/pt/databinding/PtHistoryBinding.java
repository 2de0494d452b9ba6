/*
 * Binds the history screen: a root linear layout holding two included layouts (a titled navigation
 * bar in binding slot 1 and a loading-status view in slot 2), plus a recycler view and an
 * empty-state text view that are passed up to PtListBinding. Each setter stores its value in the
 * parent's field, sets one bit in mDirtyFlags and requests a rebind. executeBindings later reads
 * and clears those bits and pushes only the affected values into the included bindings.
 * invalidateAll forces every push, and lifecycle owners and pending-binding checks are forwarded
 * to both included bindings.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.pt.BR;
import com.liulishuo.lingodarwin.pt.PtResource;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class PtHistoryBinding extends PtListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are five binding slots: 0 is the root, 1 and 2 are the included layouts, and 3 and
        // 4 are the views matched by id below, so the count must stay equal to the 5 passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"navigation_bar_white_back_action", "view_loading_state"}, new int[]{1, 2}, new int[]{LingoDarwinResources.layout.navigation_bar_white_back_action,
                                                                                                                                    ResourceIds.layout.view_loading_state});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(PtResource.id.recycler_view, 3);
        sViewsWithIds.put(PtResource.id.empty_history_tv, 4);
    }

    @Nullable
    private final com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.liulishuo.lingodarwin.center.databinding.StatusViewBinding mboundView2;
    // bit 0: viewModel, bit 1: status, bit 2: onBack, bit 3: full rebind
    private long mDirtyFlags = -1L;

    public PtHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a five-slot array using sIncludes and
        // sViewsWithIds; the private constructor then casts each slot to its known type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PtHistoryBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // No observable local fields are registered, so slot 4 becomes the parent's empty-text
        // view and slot 3 its recycler view with nothing else to track.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[3]);
        this.mboundView11 = (com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding) bindings[1];
        // Registering the included binding ties it to this one, so it is rebound along with it.
        setContainedBinding(this.mboundView11);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.liulishuo.lingodarwin.center.databinding.StatusViewBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        // Marking everything dirty here makes the first executeBindings set the title and all
        // three variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because the full-rebind bit alone satisfies every mask
            // in executeBindings.
            mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated too, since executeBindings only runs them after
        // handing them their values.
        mboundView11.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The retryCallback variable is routed to setViewModel, so it fills bit 0 and ends up as
        // the status view's click handler.
        if (BR.retryCallback == variableId) {
            setViewModel((com.liulishuo.lingodarwin.center.base.RetryCallback) variable);
        } else if (BR.status == variableId) {
            // The value must be a non-null Integer, because it is unboxed for setStatus and a null
            // would throw.
            setStatus((java.lang.Integer) variable);
        } else if (BR.onBack == variableId) {
            setOnBack((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.liulishuo.lingodarwin.center.base.RetryCallback ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bits accumulate until the next executeBindings, so setters may be called in any
            // order or repeatedly before one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.retryCallback);
        super.requestRebind();
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    public void setOnBack(@Nullable android.view.View.OnClickListener OnBack) {
        this.onBack = OnBack;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onBack);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Included bindings get the same owner as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields tracked, a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter that runs during binding
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.liulishuo.lingodarwin.center.base.RetryCallback viewModel = this.viewModel;
        int status = this.status;
        android.view.View.OnClickListener onBack = this.onBack;

        // Each mask pairs one variable bit with the full-rebind bit 0x8: 0xc is onBack, 0xa is
        // status and 0x9 is viewModel. For example, after only setStatus the flags are 0x2, so
        // only mboundView2.setStatus runs.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView11.setOnBackClickListener(onBack);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The title depends on no variable, so it is set only on a full rebind.
            this.mboundView11.setTitle(getRoot().getResources().getString(PtResource.string.pt_history_title));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setStatus(status);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView2.setClickHandler(viewModel);
        }
        // Included bindings execute after their values are set, so they render in this same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView2);
    }
}

/*
 * The setters store a value, mark its dirty bit under the object's lock, and request a rebind.
 * executeBindings later takes and clears those bits in one locked step, then touches only the
 * views whose inputs changed. Root, progress bar and button are all found by the mapping, not by
 * ids.
 */
package com.liulishuo.lingodarwin.center.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.StateIds;
import com.liulishuo.lingodarwin.center.base.Action02;

/**
 * Dirty bits: 0x1 status, 0x2 clickHandler, 0x4 full rebind, 0x8 background.
 */
public class StatusViewBindingImpl extends StatusViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ProgressBar mboundView1;
    @NonNull
    private final Button mboundView2;
    /**
     * The -1 start value is replaced by 0x4 in the constructor through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public StatusViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of bound views mapped from the layout: root, progress bar and
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StatusViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x4, so a full rebind redraws the background,
            // the visibility and the listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The click handler is set through the callback id, not an id of its own.
        if (StateIds.status == variableId) {
            setStatus((Integer) variable);
        } else if (StateIds.callback == variableId) {
            setClickHandler((Action02) variable);
        } else if (StateIds.background == variableId) {
            setBackground((Drawable) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setStatus(int Status) {
        this.status = Status;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so a mark made during a bind is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(StateIds.status);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable Action02 ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(StateIds.callback);
        super.requestRebind();
    }

    @Override
    public void setBackground(@Nullable Drawable Background) {
        this.background = Background;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(StateIds.background);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed together. A setter that runs while binding is in
            // progress then marks work for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int status = this.status;
        final Action02 clickHandler = this.clickHandler;
        Drawable background = this.background;
        // 0xc is the background bit 0x8 or the full-rebind bit 0x4.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setBackground(background);
        }
        // 0x5 is the status bit or a full rebind. For example, status 2 gives a visible root, a
        // hidden progress bar and a visible button. A value such as 3 shows the root with neither
        // child.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            this.mboundView1.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            this.mboundView2.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        }
        // 0x6 is the handler bit or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null handler removes the listener. The listener holds the handler that was current
            // at bind time, so replacing the handler takes effect only after this branch runs
            // again.
            this.mboundView2.setOnClickListener(clickHandler == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHandler.call();
                }
            });
        }
    }
}

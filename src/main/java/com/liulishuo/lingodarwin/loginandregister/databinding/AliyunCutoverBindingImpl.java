/*
 * Concrete binding for the cutover layout. It pulls five views out of the inflated tree, keeps a
 * bit mask of pending changes, and on each pass reads the view model's content LiveData down to
 * its data's title and text. Setting the view model, a LiveData change or invalidateAll each set a
 * bit and request a rebind. executeBindings then takes and clears the mask, re-registers the
 * LiveData in observer slot 0, and writes both texts.
 */
package com.liulishuo.lingodarwin.loginandregister.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.lingodarwin.loginandregister.DataBindingIds;
import com.liulishuo.lingodarwin.loginandregister.LoginR;
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent;
import com.liulishuo.lingodarwin.loginandregister.login.view.AliyunCutoverViewModel;

public class AliyunCutoverBindingImpl extends AliyunCutoverBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the confirm and close views are found by id, landing in slots 3 and 4, which the
        // constructor casts to TextView and ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LoginR.ViewIds.tvConfirmButton, 3);
        sViewsWithIds.put(LoginR.ViewIds.ivClose, 4);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView titleText;
    /**
     * Bit 0x1 means the content LiveData changed, 0x2 a new view model, 0x4 a full invalidation;
     * the initial -1 keeps hasPendingBindings true until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;

    public AliyunCutoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root frame, 1 title, 2 subtitle, 3 confirm, 4 close.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AliyunCutoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the content LiveData, tracked as id 0 and routed through onFieldChange.
        super(bindingComponent, root, 1
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Runs after every view is assigned, so the first pass sets both texts even without a view
        // model, to null in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, since 0x4 alone already passes the 0x7 test in
                // executeBindings.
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
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((AliyunCutoverViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AliyunCutoverViewModel viewModel) {
        // Only the dirty bit is set under the lock; the field write happens before it, and
        // observers are notified before the rebind is requested.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentLive((MutableLiveData<CutoverContent>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentLive(MutableLiveData<CutoverContent> ContentLive, int fieldId) {
        // Only the _all id marks the content bit; any other id returns false and sets nothing.
        if (fieldId == DataBindingIds._all) {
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
        // Taking and clearing the mask under the lock means a change arriving mid-pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitlePost = null;
        androidx.lifecycle.MutableLiveData<com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent> contentLive = null;
        com.liulishuo.lingodarwin.loginandregister.login.view.AliyunCutoverViewModel viewModel = mViewModel;
        java.lang.String titleText1 = null;
        com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent contentLiveGetValue = null;
        com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent.Data contentDataPost = null;

        // Any of the three bits re-reads the whole chain; for example, setViewModel alone gives
        // 0x2, and 0x2 & 0x7 = 2, so both texts refresh.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.ContentLive
                    contentLive = viewModel.getContentLive();
                }
                // Called even when contentLive is null, so a null or swapped view model stops
                // observing the old LiveData.
                updateLiveDataRegistration(0, contentLive);

                if (contentLive != null) {
                    // read viewModel.ContentLive.getValue()
                    contentLiveGetValue = contentLive.getValue();
                }
                // A null anywhere in the chain leaves title and subtitle null, so both text views
                // end up empty.
                if (contentLiveGetValue != null) {
                    // read viewModel.ContentLive.getValue().getData()
                    contentDataPost = contentLiveGetValue.getData();
                }
                if (contentDataPost != null) {
                    // read viewModel.ContentLive.getValue().getData().getText()
                    subtitlePost = contentDataPost.getText();
                    // read viewModel.ContentLive.getValue().getData().getTitle()
                    titleText1 = contentDataPost.getTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitlePost);
        }
    }
}

/*
 * Concrete binding that fills the account binding screen from a BindingViewModel. setViewModel and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and derives each row's summary from the model's bound flags; on a full
 * invalidation it also attaches the click listeners and the navigation title. Taps come back
 * through two ClickBinder instances to onPositionClicked, which calls the matching model method.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.binding.BindingViewModel;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout;
import com.liulishuo.ui.widget.NavigationBar;

public class BindingFragmentBindingImpl extends ActivityBindingBinding implements ClickBinder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener mCallback31;

    @Nullable
    private final View.OnClickListener mCallback32;
    /**
     * Bit 1 means the view model changed and bit 2 a full invalidation. Inside executeBindings,
     * bits 4 and 8 record mobile unbound or bound, and 0x10 and 0x20 record wechat unbound or
     * bound. All access is under synchronized(this).
     */
    private long mDirtyFlags;

    @NonNull
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only the loading layout is located by id, into slot 4 of the five mapped views.
        sparseIntArray.put(ProfileResources.id.actBindingLoading, 4);
    }

    public BindingFragmentBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private BindingFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots are 0 root LinearLayout, 1 navigation bar, 2 wechat row, 3 mobile row and 4
        // loading layout; the tags are then cleared once the views are mapped.
        super(dataBindingComponent, view, 0, (LoadingLayout) objArr[4], (ForwardView) objArr[3], (NavigationBar) objArr[1], (ForwardView) objArr[2]);
        this.mDirtyFlags = -1L;
        this.mobileForward.setTag(null);
        this.navigationBar.setTag(null);
        this.wechatForward.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        // Position 1 is the wechat row's listener and position 2 the mobile row's;
        // onPositionClicked dispatches on these numbers.
        this.mCallback31 = new ClickBinder(this, 1);
        this.mCallback32 = new ClickBinder(this, 2);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing into them, so after the constructor's -1 only
            // bit 2 remains. That single bit both rebinds the static parts and, through the &3
            // test, makes executeBindings re-read the view model.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Any other variable id is rejected with false; a value of the wrong type would fail the
        // cast.
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((BindingViewModel) obj);
        return true;
    }

    @Override // com.liulishuo.lingodarwin.profile.binding2.ActivityBindingBinding
    public void setViewModel(@Nullable BindingViewModel bindingViewModel) {
        this.viewModel = bindingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BindingViewModel bindingViewModel = this.viewModel;
        boolean wechatBound = false;
        // Either a new view model (bit 1) or a full invalidation (bit 2) triggers reading both
        // flags. A null model counts as neither mobile nor wechat bound.
        long viewModelDirty = dirtyFlags & 3L;
        boolean mobileBinded;
        if (viewModelDirty != 0L) {
            if (bindingViewModel != null) {
                wechatBound = bindingViewModel.getWechatBound();
                mobileBinded = bindingViewModel.getMobileBinded();
            } else {
                mobileBinded = false;
            }
            if (viewModelDirty != 0L) {
                if (wechatBound) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (mobileBinded) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        } else {
            mobileBinded = false;
        }
        String mobileSummary = null;
        // Read only when bit 8 was set above, that is, when the mobile is bound.
        String mobile = (8L & dirtyFlags) != 0L && bindingViewModel != null ? bindingViewModel.getMobile() : null;
        String wechatSummary = (0x20L & dirtyFlags) != 0L && bindingViewModel != null ? bindingViewModel.getWechatName() : null;
        long summaryDirty = 3L & dirtyFlags;
        if (summaryDirty != 0L) {
            // Example: mobile bound with wechat unbound gives flags 1|8|0x10. The mobile row then
            // shows getMobile(), and the wechat row shows the click-to-bind string.
            mobileSummary = mobileBinded ? mobile : this.mobileForward.getResources().getString(ProfileResources.string.setting_binding_click_to_bind);
            if (!wechatBound) {
                wechatSummary = this.wechatForward.getResources().getString(ProfileResources.string.setting_binding_click_to_bind);
            }
        } else {
            wechatSummary = null;
        }
        // The listeners and the title depend on nothing in the model, so they are set only on a
        // full invalidation.
        if ((dirtyFlags & 2L) != 0L) {
            this.mobileForward.setOnClickListener(this.mCallback32);
            this.navigationBar.setTitle(this.navigationBar.getResources().getString(ProfileResources.string.setting_binding_entry));
            this.wechatForward.setOnClickListener(this.mCallback31);
        }
        if (summaryDirty != 0L) {
            this.mobileForward.setSummary(mobileSummary);
            this.wechatForward.setSummary(wechatSummary);
        }
    }

    @Override // com.liulishuo.lingodarwin.profile.listener.ClickBinder.ClickCallback
    public final void onPositionClicked(int i, View view) {
        // With no view model set, a tap does nothing.
        if (i == 1) {
            BindingViewModel bindingViewModel = this.viewModel;
            if (bindingViewModel != null) {
                bindingViewModel.goBindWechat();
                return;
            }
            return;
        }
        if (i != 2) {
            return;
        }
        BindingViewModel bindingViewModel2 = this.viewModel;
        if (bindingViewModel2 != null) {
            bindingViewModel2.goBindMobile();
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}

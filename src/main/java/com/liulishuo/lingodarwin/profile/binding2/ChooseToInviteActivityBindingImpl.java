/*
 * Concrete binding for the invite chooser screen, whose view model is the ChooseToInviteActivity
 * itself. It owns an included navigation bar binding and forwards invalidation, the lifecycle
 * owner and pending-binding checks to it, running the bar's bindings after its own. On a full
 * invalidation, executeBindings attaches three ClickBinder listeners and sets the bar title. Taps
 * return to onPositionClicked, which calls the matching activity method.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.invite.ChooseToInviteActivity;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding;

public class ChooseToInviteActivityBindingImpl extends InviteBinding implements ClickBinder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener mCallback38;

    @Nullable
    private final View.OnClickListener mCallback39;

    @Nullable
    private final View.OnClickListener mCallback40;
    /**
     * Bit 1 means the included navigation bar changed, bit 2 a new view model and bit 4 a full
     * invalidation; all access is guarded by synchronized(this).
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        // The root layout (index 0) includes the white back-action navigation bar layout, which is
        // mapped into slot 3 of four.
        includedLayouts.setIncludes(0, new String[]{"navigation_bar_white_back_action"}, new int[]{3}, new int[]{LingoDarwinResources.layout.navigation_bar_white_back_action});
        sViewsWithIds = null;
    }

    public ChooseToInviteActivityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ChooseToInviteActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots are 0 root ConstraintLayout, 1 right image, 2 left image and 3 navigation bar
        // binding. The 1 is the count of observed fields, and the navigation bar is observed as
        // field 0.
        super(dataBindingComponent, view, 1, (ImageView) objArr[2], (ImageView) objArr[1], (TitledNavigationBinding) objArr[3]);
        this.mDirtyFlags = -1L;
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // Position 1 goes to the back action, position 2 to the right image and position 3 to the
        // left image.
        this.mCallback38 = new ClickBinder(this, 2);
        this.mCallback39 = new ClickBinder(this, 3);
        this.mCallback40 = new ClickBinder(this, 1);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags so only bit 4 is set, then also invalidates the included bar so
            // that both rebind.
            this.mDirtyFlags = 4L;
        }
        this.navigationBar.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when this binding's own flags are set or when the included bar has
        // work of its own.
        return this.navigationBar.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((ChooseToInviteActivity) obj);
        return true;
    }

    @Override // com.liulishuo.lingodarwin.profile.binding2.InviteBinding
    public void setViewModel(@Nullable ChooseToInviteActivity chooseToInviteActivity) {
        this.viewModel = chooseToInviteActivity;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included bar uses the same lifecycle owner as this binding.
        this.navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Field 0 is the navigation bar; no other field is observed.
        if (i != 0) {
            return false;
        }
        return onNavigationBarChanged((TitledNavigationBinding) obj, i2);
    }

    private boolean onNavigationBarChanged(TitledNavigationBinding titledNavigationBinding, int i) {
        // Only a whole-object change (BR._all) marks bit 1; any other property id is ignored and
        // returns false.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChooseToInviteActivity chooseToInviteActivity = this.viewModel;
        // Listeners and the title are set only when bit 4 is present, so a new view model alone
        // changes no views here. The click handlers read viewModel at the moment of the tap.
        if ((j & 4) != 0) {
            this.leftImage.setOnClickListener(this.mCallback39);
            this.rightImage.setOnClickListener(this.mCallback38);
            this.navigationBar.setOnBackClickListener(this.mCallback40);
            this.navigationBar.setTitle(getRoot().getResources().getString(ProfileResources.string.invite_friends_for_gift));
        }
        // Runs on every pass, so pending changes in the included bar are applied after this
        // binding's own.
        executeBindingsOn(this.navigationBar);
    }

    @Override // com.liulishuo.lingodarwin.profile.listener.ClickBinder.ClickCallback
    public final void onPositionClicked(int i, View view) {
        // Taps that arrive before a view model is set are ignored.
        if (i == 1) {
            ChooseToInviteActivity chooseToInviteActivity = this.viewModel;
            if (chooseToInviteActivity != null) {
                chooseToInviteActivity.onClickNavigationBack();
                return;
            }
            return;
        }
        if (i == 2) {
            ChooseToInviteActivity chooseToInviteActivity2 = this.viewModel;
            if (chooseToInviteActivity2 != null) {
                chooseToInviteActivity2.openMyInvites();
                return;
            }
            return;
        }
        if (i != 3) {
            return;
        }
        ChooseToInviteActivity chooseToInviteActivity3 = this.viewModel;
        if (chooseToInviteActivity3 != null) {
            chooseToInviteActivity3.openBellInvite();
        }
    }
}

/*
 * Binds the profile info screen from five variables: birthday, coin count, user, portrait and view
 * model. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind;
 * executeBindings later reads a snapshot of those bits and pushes only the affected avatar,
 * summaries and texts into the views. Clicks and the long click go through ClickBinder and
 * LongClickBinder back into onPositionClicked and onPositionLongClicked, which forward to the view
 * model when one is set. An included navigation bar binding is kept in step: invalidation,
 * pending-binding checks, the lifecycle owner and execution are passed on to it.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.profile.BR;
import com.liulishuo.lingodarwin.profile.listener.ClickBinder;
import com.liulishuo.lingodarwin.profile.listener.LongClickBinder;
import com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoViewModel;
import com.liulishuo.lingodarwin.profile.profile.model.Birthday;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding;
import com.liulishuo.ui.widget.RoundImageView;

public class ProfileInfoBindingImpl extends ProfileInfoBinding implements ClickBinder.ClickCallback, LongClickBinder.LongClickCallback {

    @Nullable
    private final TitledNavigationBinding mboundView1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final ForwardView mboundView3;
    @NonNull
    private final ForwardView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    /**
     * Bits are 0x1 birthday, 0x2 coinCount, 0x4 user, 0x8 portrait, 0x10 viewModel and 0x20 full
     * rebind. The value starts at -1 (all bits set) until the constructor's invalidateAll narrows
     * it to 0x20.
     */
    private long mDirtyFlags = -1L;
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots; slot 0, the root, includes the navigation bar layout,
        // and that layout's binding lands in slot 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"navigation_bar_white_back_action"},
            new int[] {9},
            new int[] {com.liulishuo.lingodarwin.ui.R.layout.navigation_bar_white_back_action});
        // Views that have ids but no binding expressions get slots 10 and 11, so mapBindings can
        // still hand them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.liulishuo.lingodarwin.profile.R.id.fvProfession, 10);
        sViewsWithIds.put(com.liulishuo.lingodarwin.profile.R.id.fvBirthdayYear, 11);
    }


    public ProfileInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 12-slot array using the index tables
        // above; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProfileInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundImageView) bindings[2]
            , (ForwardView) bindings[11]
            , (ForwardView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // executeBindings calls mBindingComponent.getImageViewBindingInterface() for the avatar,
        // so a binding component must be present before any binding runs.
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        // Clearing the tags removes the layout's binding markers from views that mapBindings has
        // already located.
        this.avatarImage.setTag(null);
        this.mboundView1 = (TitledNavigationBinding) bindings[9];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ForwardView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ForwardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback48 = new LongClickBinder(this, 4);
        mCallback45 = new ClickBinder(this, 1);
        mCallback46 = new ClickBinder(this, 2);
        mCallback47 = new ClickBinder(this, 3);
        // Marks everything dirty, so the first executeBindings also installs the listeners and the
        // title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any per-variable bits; 0x20 alone matches
                // every mask in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x20L;
        }
        // The included navigation bar keeps its own dirty flags and must be invalidated
        // separately.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because executeBindings runs it
        // through executeBindingsOn.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false, so the caller can tell that this layout has no
        // such variable.
        boolean variableSet = true;
        if (BR.birthday == variableId) {
            setBirthday((com.liulishuo.lingodarwin.profile.profile.model.Birthday) variable);
        }
        else if (BR.coinCount == variableId) {
            // Because of unboxing, passing null for coinCount throws a NullPointerException here.
            setCoinCount((Integer) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.liulishuo.lingodarwin.loginandregister.api.LoginUser) variable);
        }
        else if (BR.portrait == variableId) {
            setPortrait((com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBirthday(@Nullable com.liulishuo.lingodarwin.profile.profile.model.Birthday Birthday) {
        // Every setter follows the same order: store the value, set its dirty bit under the lock,
        // notify observers of the property, then schedule a rebind.
        this.mBirthday = Birthday;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.birthday);
        super.requestRebind();
    }
    @Override
    public void setCoinCount(int CoinCount) {
        this.mCoinCount = CoinCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.coinCount);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.liulishuo.lingodarwin.loginandregister.api.LoginUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Override
    public void setPortrait(@Nullable com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait Portrait) {
        this.mPortrait = Portrait;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.portrait);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // No executeBindings branch tests 0x10. The click handlers read mViewModel when they
            // are invoked, so a new view model takes effect on the next click without any view
            // update.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a setter that runs during
        // binding leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Birthday birthday = mBirthday;
        int coinCount = mCoinCount;
        LoginUser user = mUser;
        java.lang.String userValueOfLogin = null;
        java.lang.String userAvatar = null;
        ProfileInfoPortrait portrait = mPortrait;
        ProfileInfoViewModel viewModel = mViewModel;
        java.lang.String userNick = null;
        java.lang.String viewModelGetPortraitCareer = null;
        java.lang.String coinCountString = null;
        long userLogin = 0;
        java.lang.String viewModelBirthYear = null;
        java.lang.String viewModelGetPortraitInterest = null;

        // Each mask pairs one variable's bit with 0x20, so a value is recomputed when that
        // variable changed or on a full rebind. For example, after only setCoinCount the flags are
        // 0x2, and just the 0x22 blocks run.
        if ((dirtyFlags & 0x21L) != 0) {
                    // read ProfileInfoViewModel.getBirthdayYear(birthday)
                    viewModelBirthYear = ProfileInfoViewModel.getBirthdayYear(birthday);
        }
        if ((dirtyFlags & 0x22L) != 0) {

                    // read String.valueOf(coinCount)
                    coinCountString = java.lang.String.valueOf(coinCount);
        }
        if ((dirtyFlags & 0x24L) != 0) {



                // With a null user, the login stays 0, so the login summary shows "0" while the
                // nick and avatar are null.
                if (user != null) {
                    // read user.login
                    userLogin = user.getLogin();
                    // read user.nick
                    userNick = user.getNick();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }


                // read String.valueOf(user.login)
                userValueOfLogin = java.lang.String.valueOf(userLogin);
        }
        if ((dirtyFlags & 0x28L) != 0) {

                    // read ProfileInfoViewModel.getPortraitCareer(portrait)
                    viewModelGetPortraitCareer = ProfileInfoViewModel.getPortraitCareer(portrait);
                    // read ProfileInfoViewModel.getPortraitInterest(portrait)
                    viewModelGetPortraitInterest = ProfileInfoViewModel.getPortraitInterest(portrait);
        }
        // The avatar, the nickname summary on mboundView3 and the login summary on mboundView4 are
        // refreshed together whenever the user changes.
        if ((dirtyFlags & 0x24L) != 0) {

            mBindingComponent.getImageViewBindingInterface().setAvatarUrl(this.avatarImage, userAvatar);
            this.mboundView3.setSummary(userNick);
            this.mboundView4.setSummary(userValueOfLogin);
        }
        // The listeners and the title do not depend on any variable, so they are applied only on a
        // full rebind, that is at construction or after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnBackClickListener(mCallback45);
            this.mboundView1.setTitle(getRoot().getResources().getString(com.liulishuo.lingodarwin.profile.R.string.profile_info));
            this.mboundView2.setOnClickListener(mCallback46);
            this.mboundView3.setOnClickListener(mCallback47);
            this.mboundView4.setOnLongClick(mCallback48);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, coinCountString);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelGetPortraitCareer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, viewModelGetPortraitInterest);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, viewModelBirthYear);
        }
        // Runs the included navigation bar's own pending bindings after this binding's views are
        // set.
        executeBindingsOn(mboundView1);
    }
    /**
     * Handles the long click on mboundView4; id 4 belongs to the only long-click binder, so
     * sourceId is not consulted. Returns false when no view model is set, otherwise whatever
     * onClickCopyId returns.
     */
    @Override
    public final boolean onPositionLongClicked(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ProfileInfoViewModel viewModel = mViewModel;
        // viewModel.onClickCopyId(callbackArg_0)
        boolean viewModelOnClickCopyIdCallbackArg_0 = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModelOnClickCopyIdCallbackArg_0 = viewModel.onClickCopyId(callbackArg_0);
        }
        return viewModelOnClickCopyIdCallbackArg_0;
    }
    @Override
    public final void onPositionClicked(int sourceId , android.view.View callbackArg_0) {
        // The binder id chooses the action: 1 is the navigation bar's back click, 2 the click on
        // mboundView2, and 3 the click on mboundView3. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                ProfileInfoViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                // A missing view model turns the click into a no-op instead of a crash; cases 2
                // and 3 guard the same way.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickBack(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ProfileInfoViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickChangeAvatar(callbackArg_0);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ProfileInfoViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickChangeNickName(callbackArg_0);
                }
                break;
            }
        }
    }
}

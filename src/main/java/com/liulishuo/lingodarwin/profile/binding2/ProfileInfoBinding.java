/*
 * Abstract binding for the profile info screen, holding an avatar image, birthday year and
 * profession rows, and three text views. It also carries five bindable values: coin count,
 * birthday, portrait, user and view model. The getters read back the protected fields, and the
 * abstract setters are left to the concrete binding.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoViewModel;
import com.liulishuo.lingodarwin.profile.profile.model.Birthday;
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait;
import com.liulishuo.lingodarwin.profile.widget.ForwardView;
import com.liulishuo.ui.widget.RoundImageView;

public abstract class ProfileInfoBinding extends ViewDataBinding {

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final ForwardView fvProfession;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ForwardView fvBirthdayYear;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * Nothing in this class writes these fields. They keep their defaults, 0 here and null for the
     * rest, until a subclass assigns them.
     */
    @Bindable
    protected int mCoinCount;

    @Bindable
    protected Birthday mBirthday;

    @Bindable
    protected ProfileInfoPortrait mPortrait;

    @Bindable
    protected LoginUser mUser;

    @Bindable
    protected ProfileInfoViewModel mViewModel;

    /**
     * Note the argument order: avatar, birthday year, profession, then the three texts. Implementations
     * must pass their mapped views in exactly this order.
     */
    protected ProfileInfoBinding(Object obj, View view, int i, RoundImageView roundImageView, ForwardView forwardView, ForwardView forwardView2, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.avatarImage = roundImageView;
        this.fvBirthdayYear = forwardView;
        this.fvProfession = forwardView2;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    /**
     * Returns null until a subclass has stored a birthday.
     */
    @Nullable
    public Birthday getBirthday() {
        return mBirthday;
    }

    /**
     * Returns 0 before any count is stored, which cannot be told apart from a real count of zero.
     */
    public int getCoinCount() {
        return mCoinCount;
    }

    @Nullable
    public ProfileInfoPortrait getPortrait() {
        return mPortrait;
    }

    @Nullable
    public LoginUser getUser() {
        return mUser;
    }

    @Nullable
    public ProfileInfoViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setBirthday(@Nullable Birthday birthday);

    /**
     * Takes a primitive, so unlike the other values the coin count cannot be cleared back to null.
     */
    public abstract void setCoinCount(int i);

    public abstract void setPortrait(@Nullable ProfileInfoPortrait profileInfoPortrait);

    public abstract void setUser(@Nullable LoginUser loginUser);

    public abstract void setViewModel(@Nullable ProfileInfoViewModel profileInfoViewModel);
}

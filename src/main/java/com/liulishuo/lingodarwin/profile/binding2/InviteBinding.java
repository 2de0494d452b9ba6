/*
 * Abstract binding for the invite chooser screen that holds the left and right image views, the
 * included navigation bar binding, and the bindable activity used as the view model.
 */
package com.liulishuo.lingodarwin.profile.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.profile.invite.ChooseToInviteActivity;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBinding;

public abstract class InviteBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final TitledNavigationBinding navigationBar;

    @NonNull
    public final ImageView rightImage;

    @Bindable
    protected ChooseToInviteActivity viewModel;

    /**
     * The argument order is left image, right image, navigation bar. setContainedBinding registers
     * the included bar with this binding as its container.
     */
    protected InviteBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TitledNavigationBinding titledNavigationBinding) {
        super(obj, view, i);
        this.leftImage = imageView;
        this.rightImage = imageView2;
        this.navigationBar = titledNavigationBinding;
        setContainedBinding(titledNavigationBinding);
    }

    public abstract void setViewModel(@Nullable ChooseToInviteActivity chooseToInviteActivity);
}

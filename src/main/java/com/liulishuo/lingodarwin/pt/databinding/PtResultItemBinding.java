/*
 * Declares the views of one result list row and its single bindable variable, result;
 * PtResultItemBindingImpl supplies the mapped views and implements setResult, turning the model
 * into the row's text.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.pt.model.PTResultEntityModel;

public abstract class PtResultItemBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView fluencyText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView pronunciationText;

    /**
     * executeBindings in the implementation reads this field; null is allowed and yields
     * placeholder text.
     */
    @Bindable
    protected PTResultEntityModel result;

    /**
     * The six view arguments are stored exactly as passed, and localFieldCount goes on to
     * ViewDataBinding.
     */
    protected PtResultItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  RelativeLayout itemLayout, TextView dateText, TextView fluencyText,
                                  ImageView iconView, TextView levelText, TextView pronunciationText) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.dateText = dateText;
        this.fluencyText = fluencyText;
        this.iconView = iconView;
        this.levelText = levelText;
        this.pronunciationText = pronunciationText;
    }

    public abstract void setResult(@Nullable PTResultEntityModel result);
}

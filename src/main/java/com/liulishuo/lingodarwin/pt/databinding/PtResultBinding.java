/*
 * Declares the views and the bindable variables of the result layout, leaving the binding logic to
 * a concrete subclass. The three abstract setters are how callers supply the click listener, the
 * exceed flag and the level examination, and the protected @Bindable fields are where a subclass
 * keeps those values for binding.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.pt.model.PTResultEntityModel;
import com.liulishuo.lingodarwin.pt.view.PTResultExceedPercentageView;
import com.liulishuo.lingodarwin.pt.view.PTResultLevelView;

public abstract class PtResultBinding extends ViewDataBinding {

    /**
     * These public view references are final, set once in the constructor and annotated never
     * null.
     */
    @NonNull
    public final TextView adviceText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final PTResultExceedPercentageView exceedPercentageView;
    @NonNull
    public final TextView levelNameText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView fluencyText;
    @NonNull
    public final LinearLayout resultLayout;
    @NonNull
    public final TextView footerText;

    /**
     * This field is protected and written through setClickListener, so a subclass can read it
     * while binding.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Because this is a primitive, it reads false until setExceed is called.
     */
    @Bindable
    protected boolean exceed;

    @NonNull
    public final LinearLayout levelLayout;

    @NonNull
    public final PTResultLevelView levelView;

    /**
     * May be null; it is supplied through setLevelEqualExamination.
     */
    @Bindable
    protected PTResultEntityModel.LevelEqualExamination levelEqualExamination;

    /**
     * The views arrive in a different order from the field declarations, so a subclass must pass
     * them by parameter position. localFieldCount goes to ViewDataBinding as the number of
     * observable fields to track.
     */
    protected PtResultBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView adviceText, Button retryButton, LinearLayout contentLayout,
                              TextView titleText, PTResultExceedPercentageView exceedPercentageView,
                              TextView tipText, TextView scoreText, TextView levelNameText,
                              LinearLayout resultLayout, LinearLayout levelLayout,
                              PTResultLevelView levelView, TextView descriptionText, TextView fluencyText,
                              ScrollView scrollView, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.adviceText = adviceText;
        this.titleText = titleText;
        this.retryButton = retryButton;
        this.contentLayout = contentLayout;
        this.tipText = tipText;
        this.scoreText = scoreText;
        this.scrollView = scrollView;
        this.exceedPercentageView = exceedPercentageView;
        this.levelNameText = levelNameText;
        this.descriptionText = descriptionText;
        this.fluencyText = fluencyText;
        this.resultLayout = resultLayout;
        this.levelLayout = levelLayout;
        this.levelView = levelView;
        this.footerText = footerText;
    }

    public abstract void setLevelEqualExamination(@Nullable PTResultEntityModel.LevelEqualExamination levelEqualExamination);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setExceed(boolean exceed);
}

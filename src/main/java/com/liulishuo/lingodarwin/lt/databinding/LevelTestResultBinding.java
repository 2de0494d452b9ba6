/*
 * Base type for level test result layouts. It holds eight view references, from the root and title
 * texts to the download progress bar and certificate containers. It also declares four bindable
 * inputs, first pass, new highest score, percent and score level, whose setters a subclass
 * implements to mark its bindings dirty.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.overlord.corecourse.wdget.CCDownloadProgressBar;

public abstract class LevelTestResultBinding extends ViewDataBinding {
    /**
     * All four inputs are primitives, so they read false and 0 until their setters run, and the
     * initial binding uses those defaults.
     */
    @Bindable
    protected boolean firstPass;
    @Bindable
    protected boolean newHighestScore;
    @Bindable
    protected int percent;
    @Bindable
    protected int scoreLevel;

    @NonNull
    public final LinearLayout certificateLayout;

    @NonNull
    public final LinearLayout certificateRootLayout;

    @NonNull
    public final TextView statusText;

    /**
     * Typed as the corecourse download progress bar rather than a platform view, so the layout
     * must use that widget for this view.
     */
    @NonNull
    public final CCDownloadProgressBar progressBar;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    protected LevelTestResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout certificateLayout, LinearLayout certificateRootLayout, TextView statusText,
            CCDownloadProgressBar progressBar, ConstraintLayout rootLayout, ImageView iconImage,
            TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.certificateLayout = certificateLayout;
        this.certificateRootLayout = certificateRootLayout;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setFirstPass(boolean firstPass);

    public abstract void setNewHighestScore(boolean newHighestScore);

    public abstract void setPercent(int percent);

    public abstract void setScoreLevel(int scoreLevel);

}

/*
 * Base type for the placement-test status screen's view binding. It holds the label, five images,
 * skip and action buttons, progress bar and title, plus four bindable inputs that decide the texts
 * and visibilities. It declares no setters, so inputs are set through setVariable or the concrete
 * binding's own setters.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PtStatusBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView fifthImage;
    @NonNull
    public final Button skipButton;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;
    /**
     * Read by the subclass's binding pass: redo with redoText picks the label and button texts,
     * isRequestingSkipPt toggles the skip button and progress bar, and canResume picks the
     * continue text.
     */
    @Bindable
    protected String redoText;
    @Bindable
    protected boolean redo;
    @Bindable
    protected boolean isRequestingSkipPt;
    @Bindable
    protected boolean canResume;

    protected PtStatusBinding(Object bindingComponent, View root, int localFieldCount,
            TextView label, ImageView firstImage, ImageView secondImage,
            ImageView thirdImage, ImageView fourthImage,
            ImageView fifthImage,
            Button skipButton, Button actionButton, ProgressBar progressBar, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.skipButton = skipButton;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }
}

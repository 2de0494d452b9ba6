/*
 * Declares what the award screen's binding exposes: final references to the layout's views, which
 * callers may use directly, and bindable variables for a callback, three award models, a box-open
 * flag and an int status. A subclass locates the views, passes them to the constructor and
 * implements the setters, which store a value and schedule a view refresh instead of touching
 * views themselves. Only four setters are declared here. The live and glossary award models get
 * their setters in the implementation, so code typed to this class reaches them only through
 * setVariable.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.roadmap.model.AwardModel;

public abstract class RoadmapAwardBinding extends ViewDataBinding {

    @NonNull
    public final View anchorView;

    @NonNull
    public final ImageView boxOpenGlow;

    @NonNull
    public final ImageView boxOval1;

    @NonNull
    public final ImageView boxOval2;

    @NonNull
    public final ImageView boxOval3;

    @NonNull
    public final ImageView boxOval4;

    @NonNull
    public final ImageView boxOval5;

    @NonNull
    public final ImageView boxStar1;

    @NonNull
    public final ImageView boxStar2;

    @NonNull
    public final ImageView boxStar3;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final TextView fragmentCountText;

    @NonNull
    public final ImageView fragmentIcon;

    @NonNull
    public final TextView fragmentText;

    @NonNull
    public final TextView glossaryCountText;

    @NonNull
    public final ImageView glossaryIcon;

    @NonNull
    public final TextView glossaryTitle;

    @NonNull
    public final LinearLayout boxInfoLayout;

    @NonNull
    public final TextView liveCountText;

    @NonNull
    public final ImageView liveIcon;

    @NonNull
    public final TextView liveTitle;

    @NonNull
    public final TextView boxCaptionOne;

    @NonNull
    public final TextView boxCaptionTwo;

    /**
     * Holds the value passed to setRetryCallback; the field and setter names differ.
     */
    @Bindable
    protected Action02 mCallback;

    @Bindable
    protected AwardModel mFragmentAward;

    /**
     * In the subclass this value goes as is to the glow and both captions, and inverted to the
     * info layout.
     */
    @Bindable
    protected boolean mBoxOpen;

    /**
     * This model and the live one have no abstract setter here; only the subclass declares them.
     */
    @Bindable
    protected AwardModel mGlossaryAward;

    @Bindable
    protected AwardModel mLiveAward;

    /**
     * An int code that the subclass only compares with 1.
     */
    @Bindable
    protected int mStatus;

    /**
     * Only stores views the subclass has already located; _bindingComponent, _root and
     * _localFieldCount go straight to ViewDataBinding, where the count is how many observable
     * fields the binding listens to.
     */
    protected RoadmapAwardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View anchorView, ImageView boxOpenGlow, ImageView boxOval1, ImageView boxOval2,
            ImageView boxOval3, ImageView boxOval4, ImageView boxOval5, ImageView boxStar1,
            ImageView boxStar2, ImageView boxStar3, TextView continueButton, TextView fragmentCountText,
            ImageView fragmentIcon, TextView fragmentText, TextView glossaryCountText, ImageView glossaryIcon,
            TextView glossaryTitle, LinearLayout boxInfoLayout, TextView liveCountText, ImageView liveIcon,
            TextView liveTitle, TextView boxCaptionOne, TextView boxCaptionTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorView = anchorView;
        this.boxOpenGlow = boxOpenGlow;
        this.boxOval1 = boxOval1;
        this.boxOval2 = boxOval2;
        this.boxOval3 = boxOval3;
        this.boxOval4 = boxOval4;
        this.boxOval5 = boxOval5;
        this.boxStar1 = boxStar1;
        this.boxStar2 = boxStar2;
        this.boxStar3 = boxStar3;
        this.continueButton = continueButton;
        this.fragmentCountText = fragmentCountText;
        this.fragmentIcon = fragmentIcon;
        this.fragmentText = fragmentText;
        this.glossaryCountText = glossaryCountText;
        this.glossaryIcon = glossaryIcon;
        this.glossaryTitle = glossaryTitle;
        this.boxInfoLayout = boxInfoLayout;
        this.liveCountText = liveCountText;
        this.liveIcon = liveIcon;
        this.liveTitle = liveTitle;
        this.boxCaptionOne = boxCaptionOne;
        this.boxCaptionTwo = boxCaptionTwo;
    }

    /**
     * The parameter name differs from the mCallback field it fills.
     */
    public abstract void setRetryCallback(@Nullable Action02 retryCallback);

    public abstract void setFragmentAward(@Nullable AwardModel FragmentAward);

    /**
     * Implementations mark the box-open bit dirty and request a rebind rather than changing views
     * here.
     */
    public abstract void setBoxOpen(boolean boxOpen);

    public abstract void setStatus(int status);
}

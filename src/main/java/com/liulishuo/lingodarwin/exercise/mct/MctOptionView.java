/*
 * Renders one option card for a multiple-choice exercise: a rounded white card with elevation, a
 * check-box icon and a text line. Outside edit mode the card starts fully transparent, and
 * flyToPosition or setAlphaAnimated must raise its alpha before it is seen. setSelected swaps the
 * check icon. setCorrectBackground and setNormalBackground swap both the background and the text
 * colour. rollback returns the card to full alpha, unchecked, on the white background.
 */
package com.liulishuo.lingodarwin.exercise.mct;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2;
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim;

import java.util.Random;

class MctOptionView extends LinearLayout {
    /**
     * Both drawables are kept as constants so that applyBackground can compare an id against
     * bgCorrectGreenRes to choose the text colour.
     */
    private static final int bgCorrectGreenRes = ExerciseResources.ExerciseDrawableRes.bg_correct_green_with_10dp;
    private static final int bgWhiteRes = ExerciseResources.ExerciseDrawableRes.bg_white_with_10dp;
    private ImageView checkBox;
    private TextView optionText;
    /**
     * Captured right after inflation, while the text still has its layout colours, so that the
     * normal background can restore them after the white text of the correct state.
     */
    private ColorStateList defaultTextColors;

    MctOptionView(Context context) {
        this(context, null);
    }

    MctOptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(ExerciseResources.ExerciseDimenRes.mct_option_padding);
        setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_white_with_10dp);
        setOrientation(HORIZONTAL);
        ViewCompat.setElevation(this, getResources().getDimensionPixelSize(ExerciseResources.ExerciseDimenRes.card_elevation));
        // Inflating with this as the root attaches the layout's children to this view, and the
        // returned view is this, so the lookups search this card.
        View inflate = LayoutInflater.from(context).inflate(ExerciseResources.LayoutRes.view_mct_option, this);
        checkBox = inflate.findViewById(ExerciseResources.IdRes.mctOptionCheckBox);
        optionText = inflate.findViewById(ExerciseResources.IdRes.mctOptionText);
        defaultTextColors = optionText.getTextColors();
        // Layout previews show the card opaque; at run time it stays invisible until an alpha
        // animation runs.
        if (isInEditMode()) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.0f);
        }
    }

    /**
     * Reads getLeft and getTop, so call it after layout. The spring starts 10dp from the left and
     * 268dp below the current top, then settles at the laid-out position. delay postpones the
     * start, and runnable runs when the spring ends.
     */
    public void flyToPosition(int delay, Runnable runnable) {
        SpringAnimator2.create(AnimHelper.getSpringSystem()).setBase(DensityUtil.dip2px(getContext(), 10.0f), getTop() + DensityUtil.dip2px(getContext(), 268.0f)).setTarget(getLeft(), getTop()).setTargets(this).setEndAction(runnable).setDelay(delay).setSpringConfig(500, 60, 0.0d).animateIn();
        // The fade starts at once, while the delay argument applies only to the position spring.
        setAlphaAnimated(1.0f);
    }

    public void rollback() {
        // This is the same alpha spring as setAlphaAnimated(1.0f). It is followed by clearing the
        // check icon and restoring the white card with the default text colours.
        AnimHelper.springTo(this, AnimHelper.getSpringSystem(), 1.0f);
        setSelected(false);
        setNormalBackground();
    }

    public void playCollapse(Runnable runnable) {
        AnimHelper.scaleOut(this, AnimHelper.getSpringSystem(), runnable);
    }

    public void playRandomDelayAnimation(Runnable runnable) {
        // The delay is a random whole number from 0 to 199, so cards animated together start at
        // staggered times. Each card's end action runs when its own spring finishes.
        WidthOffsetAnim.create(AnimHelper.getSpringSystem()).setDelay(new Random().nextInt(200)).setTargets(this).setSpringConfig(950, 5, 0.0d).setEndAction(runnable).animateTo(0.0d);
    }

    public void setAlphaAnimated(float alpha) {
        AnimHelper.springTo(this, AnimHelper.getSpringSystem(), alpha);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass is called first so that the selected drawable state updates along with
        // the check icon.
        super.setSelected(selected);
        this.checkBox.setImageResource(selected ? ExerciseResources.ExerciseDrawableRes.ic_multi_choice_checked : ExerciseResources.ExerciseDrawableRes.ic_multi_choice_unchecked);
    }

    public void setTextGravity(int gravity) {
        this.optionText.setGravity(gravity);
    }

    public void setText(String text) {
        this.optionText.setText(text);
    }

    public void showCheckBox() {
        this.checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the icon's space in the row, unlike hideCheckBox.
     */
    public void makeCheckBoxInvisible() {
        this.checkBox.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE removes the icon from layout, so the text can take its width.
     */
    public void hideCheckBox() {
        this.checkBox.setVisibility(View.GONE);
    }

    public void setCorrectBackground() {
        applyBackground(bgCorrectGreenRes);
    }

    public void setNormalBackground() {
        applyBackground(bgWhiteRes);
    }

    private void applyBackground(@DrawableRes int backgroundRes) {
        if (backgroundRes == bgCorrectGreenRes) {
            // -1 is the colour int 0xFFFFFFFF, opaque white, used on the green background. Any
            // other resource falls back to the captured default colours.
            this.optionText.setTextColor(-1);
        } else {
            this.optionText.setTextColor(defaultTextColors);
        }
        setBackgroundResource(backgroundRes);
    }
}

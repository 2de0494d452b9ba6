/*
 * Auto-resizing option text that, after inflation, limits its height to a fraction of the screen.
 * It switches between white and green backgrounds, with spring animations for the correct and
 * reset states. While green is set, it keeps the earlier text colors so they can be restored.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.widget.AutoResizeTextView;

public class TextOptionView extends AutoResizeTextView implements TextSink {

    private static final int whiteBackgroundRes = ExerciseResources.Drawables.bg_white_with_10dp;

    private static final int greenBackgroundRes = ExerciseResources.Drawables.bg_correct_green_with_10dp;

    @Nullable
    private ColorStateList defaultTextColors;

    /**
     * Reads the fraction as a float resource and falls back to 0.12 if the lookup throws. For
     * example, a 2000px screen gives a maximum height of 240px.
     */
    private void applyHeightPercent() {
        float percent;
        try {
            TypedValue outValue = new TypedValue();
            getResources().getValue(ExerciseResources.Dimens.mcq_option_height_percent, outValue, true);
            percent = outValue.getFloat();
        } catch (Exception exception) {
            exception.printStackTrace();
            percent = 0.12f;
        }
        setMaxHeight((int) (DensityUtil.getScreenHeight() * percent));
    }

    @Override
    public void setText(String s) {
        super.setText(s);
    }

    /**
     * The green background is applied right away, while the animation is still running; endAction
     * goes to AnimHelper.
     */
    public void showCorrectWithAnimation(@Nullable Runnable endAction) {
        AnimHelper.animateCorrect(this, AnimHelper.getSpringSystem(), endAction);
        setBack(greenBackgroundRes);
    }

    public void setCorrectBack() {
        setBack(greenBackgroundRes);
    }

    public void setDefaultBack() {
        setBack(whiteBackgroundRes);
    }

    /**
     * Leaves the background alone; setDefaultBack must be called to return to white.
     */
    public void resetWithAnimation(@Nullable Runnable endAction) {
        AnimHelper.animateReset(this, AnimHelper.getSpringSystem(), endAction);
    }

    /**
     * Only the green background changes the text colour, to -1. Any other resource restores the
     * colour list the view had before the green background was set.
     */
    public void setBack(@DrawableRes int back) {
        if (back == greenBackgroundRes) {
            // Saved only once, so repeated green calls cannot overwrite the saved colors with
            // white.
            if (defaultTextColors == null) {
                defaultTextColors = getTextColors();
            }
            setTextColor(-1);
        } else if (defaultTextColors != null) {
            setTextColor(defaultTextColors);
            defaultTextColors = null;
        }
        setBackgroundResource(back);
    }

    public TextOptionView(Context context) {
        this(context, null);
    }

    public TextOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the attribute-driven setup in the constructor comes first.
        applyHeightPercent();
    }
}

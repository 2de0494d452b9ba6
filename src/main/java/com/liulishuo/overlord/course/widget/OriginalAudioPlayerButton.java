package com.liulishuo.overlord.course.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.liulishuo.overlord.course.CourseResourceIds;

public class OriginalAudioPlayerButton extends PlayerButton {
    private ObjectAnimator pulseAnimator;

    public OriginalAudioPlayerButton(Context context) {
        super(context);
    }

    public OriginalAudioPlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPlaying() {
        foregroundView.setImageResource(CourseResourceIds.drawable.ic_stop_white_m);
        maskView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), CourseResourceIds.color.ol_fill_primary));
        maskView.setAlpha(0.4f);
        startPulse();
        setContentDescription("playing");
    }

    @Override
    public void showNotPlaying() {
        // Must run before setAlpha(1f), or the endlessly repeating pulse would keep overwriting
        // the alpha.
        cancelPulse();
        foregroundView.setImageResource(CourseResourceIds.drawable.icon_play_light_m);
        maskView.setBackgroundColor(0xFF6F747A);
        maskView.setAlpha(1f);
        setContentDescription("not playing");
    }

    private void cancelPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Restarts the pulse from scratch. The previous animator is cancelled first, since it repeats
     * forever and would otherwise keep writing maskView's alpha alongside the new one.
     */
    private void startPulse() {
        maskView.setAlpha(1f);
        cancelPulse();
        pulseAnimator = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0.4f, 0.8f});
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Each pass from 0.4 to 0.8 takes 800 ms, then reverses, so one full pulse lasts 1600 ms
        // until cancelled.
        pulseAnimator.setDuration(800);
        pulseAnimator.start();
    }
}

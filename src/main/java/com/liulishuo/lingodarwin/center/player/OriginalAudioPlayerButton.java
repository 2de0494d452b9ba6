/*
 * Switches an audio player button between two looks: playing shows a stop icon over a
 * primary-colored mask whose alpha pulses between 0.4 and 0.8, and not playing shows a play icon
 * over an opaque gray mask. Both states share one animator field, so each state change cancels any
 * running pulse before setting the mask's alpha.
 */
package com.liulishuo.lingodarwin.center.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.liulishuo.lingodarwin.center.R;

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
        mForegroundView.setImageResource(R.drawable.ic_stop_white_m);
        mMaskView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.ol_fill_primary));
        mMaskView.setAlpha(0.4f);
        startPulse();
        setContentDescription("playing");
    }

    @Override
    public void showNotPlaying() {
        // Cancel first so a running pulse stops writing alpha and cannot overwrite the 1f set
        // below.
        cancelPulse();
        mForegroundView.setImageResource(R.drawable.icon_play_light_m);
        mMaskView.setBackgroundColor(0xFF6F747A);
        mMaskView.setAlpha(1f);
        setContentDescription("not playing");
    }

    private void cancelPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    private void startPulse() {
        mMaskView.setAlpha(1f);
        // Replaces any earlier animator rather than running a second one on the same alpha
        // property.
        cancelPulse();
        pulseAnimator = ObjectAnimator.ofFloat(mMaskView, "alpha", new float[]{0.4f, 0.8f});
        // Repeats without end in reverse mode, so one 0.4 to 0.8 to 0.4 cycle takes 1600 ms; only
        // cancelPulse stops it.
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setDuration(800);
        pulseAnimator.start();
    }
}

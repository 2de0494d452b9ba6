/*
 * TextView that animates AnimationDrawables placed in ImageSpans of its text. On attach it
 * registers itself as each such drawable's callback and starts it; on detach it stops and
 * unregisters them. Frame changes invalidate the whole view, and frame timing is routed through
 * the view's own Handler. Only spans present in the text at attach time are started, so text set
 * while the view is attached is not animated until the next attach.
 */
package com.liulishuo.lingodarwin.word.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 定制的TextView，让ImageSpan中的AnimationDrawable播放动画。
 */

public class SpanTextView extends AppCompatTextView {

    /**
     * Runnables posted with postAtTime run directly on this Handler's looper; the Callback only
     * handles plain messages.
     */
    private Handler mHandler =
            new Handler(
                    new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            invalidate();
                            return true;
                        }
                    });

    public SpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpanAnimations(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateSpanAnimations(false);
    }

    private void updateSpanAnimations(boolean shouldPlay) {
        final CharSequence text = getText();
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            final ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                Drawable drawable = span.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (shouldPlay) {
                        // Registering the view as callback routes the drawable's invalidate and
                        // scheduling calls to the overrides below, which keeps frames redrawing.
                        animationDrawable.setCallback(this);
                        animationDrawable.start();
                    } else {
                        // stop unschedules the pending frame through the callback, so it must run
                        // before the callback is cleared, or the next frame's runnable would stay
                        // posted.
                        animationDrawable.stop();
                        animationDrawable.setCallback(null);
                    }
                }
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who != null && what != null) {
            // Drawables pass an uptime-based time, which is the clock postAtTime expects.
            mHandler.postAtTime(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who != null && what != null) {
            // Removes every pending post of this runnable from the Handler.
            mHandler.removeCallbacks(what);
        }
    }
}

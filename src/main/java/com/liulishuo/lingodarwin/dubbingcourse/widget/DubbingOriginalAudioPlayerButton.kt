/*
 * Gives the shared PlayerButton a dubbing look. While playing it shows a stop icon over a mask
 * whose alpha pulses endlessly between 0.4 and 0.8. When not playing it shows a start icon over a
 * fully opaque mask. The mask animator is kept in mAnim, so each state change can cancel the
 * previous pulse.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.player.PlayerButton
import com.liulishuo.lingodarwin.dubbingcourse.R

class DubbingOriginalAudioPlayerButton : PlayerButton {

    private var mAnim: ObjectAnimator? = null

    override fun showPlaying() {
        foregroundView.setImageResource(R.drawable.ic_dubbing_play_stop)
        maskView.setBackgroundColor(ContextCompat.getColor(
                context,
                R.color.ol_fill_primary))
        maskView.setAlpha(0.4f)
        startMaskAnimator()
        contentDescription = "playing"
    }

    override fun showNotPlaying() {
        // Cancelling first stops a running pulse from overwriting the alpha of 1 set below.
        cancelMaskAnimator()
        foregroundView.setImageResource(R.drawable.ic_dubbing_play_start)
        maskView.setBackgroundColor(ContextCompat.getColor(
                context,
                R.color.ol_fill_primary))
        maskView.alpha = 1f
        contentDescription = "not playing"
    }

    private fun cancelMaskAnimator() {
        if (mAnim != null) {
            mAnim!!.cancel()
        }
    }

    private fun startMaskAnimator() {
        maskView.alpha = 1f
        cancelMaskAnimator()
        // The repeat count of -1 is ValueAnimator.INFINITE. Together with REVERSE, this makes the
        // alpha go 0.4 to 0.8 and back every 1600 ms until cancelled.
        mAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0.4f, 0.8f)
        if (mAnim != null) {
            mAnim!!.setRepeatCount(-1)
            mAnim!!.setRepeatMode(ValueAnimator.REVERSE)
            mAnim!!.setDuration(800)
            mAnim!!.start()
        }
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
}

/*
 * Green variant of a circular audio player icon, with a static green volume icon for reset and a
 * looping four-frame green animation built by buildAnimation. Every frame goes through
 * loadTintedFrame, so a subclass can change the tint by overriding it, and padding is cleared on
 * each size change.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.DrawableTinter

open class GreenCircleAudioPlayer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : PrettyCircleAudioPlayer(context, attributeSet) {

    override fun reset() {
        setImageResource(R.drawable.ic_icon_action_volume_green_3_96)
    }

    /**
     * Frames 3, 1, 2 and 3 at 280 ms each make a 1120 ms loop; a frame that loads as null is left
     * out, which shortens the loop.
     */
    override fun buildAnimation() {
        val frameAnimation = AnimationDrawable()
        loadTintedFrame(R.drawable.ic_icon_action_volume_green_3_96)?.also {
            frameAnimation.addFrame(it, 280)
        }
        loadTintedFrame(R.drawable.ic_icon_action_volume_green_1_96)?.also {
            frameAnimation.addFrame(it, 280)
        }
        loadTintedFrame(R.drawable.ic_icon_action_volume_green_2_96)?.also {
            frameAnimation.addFrame(it, 280)
        }
        loadTintedFrame(R.drawable.ic_icon_action_volume_green_3_96)?.also {
            frameAnimation.addFrame(it, 280)
        }
        frameAnimation.isOneShot = false
        setImageDrawable(frameAnimation)
    }

    /**
     * Tints the drawable with the green color resource through DrawableTinter; a null result makes
     * buildAnimation skip that frame.
     */
    override fun loadTintedFrame(@DrawableRes resId: Int): Drawable? {
        return DrawableTinter.tint(context, resId, R.color.green)
    }

    /**
     * Padding is cleared after the parent's size handling, so the image can use the whole view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setPadding(0, 0, 0, 0)
    }
}

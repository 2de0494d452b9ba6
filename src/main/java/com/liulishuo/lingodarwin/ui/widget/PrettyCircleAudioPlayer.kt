/*
 * Shows a looping speaker animation tinted in a single player color. Attributes may supply the
 * color and an AnimationDrawable; otherwise buildAnimation assembles one from tinted frames.
 * Construction sets the animation as the image and resets it to its stopped first frame.
 * startAnimation starts it, and reset returns it to that still frame. Padding follows the view's
 * width.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.DrawableTinter

open class PrettyCircleAudioPlayer @JvmOverloads constructor(
    context: Context,
    private val attributes: AttributeSet? = null
) : AppCompatImageView(context, attributes) {
    @ColorInt
    private var playerColor: Int = Color.WHITE
    private var animation: AnimationDrawable? = null

    init {
        attributes?.let {
            val array = context.obtainStyledAttributes(it, LingoDarwinResources.styleable.PrettyCircleAudioPlayer)
            playerColor = array.getColor(LingoDarwinResources.styleable.PrettyCircleAudioPlayer_pcap_player_color, playerColor)
            // A drawable in this attribute that is not an AnimationDrawable yields null, so the
            // built-in frames are used instead.
            animation = array.getDrawable(LingoDarwinResources.styleable.PrettyCircleAudioPlayer_pcap_animation_drawable) as? AnimationDrawable
            array.recycle()
        }
        buildAnimation()
        reset()
    }

    open fun updateAlphaByEnabled() {
        alpha = if (isEnabled) {
            1.0f
        } else {
            0.2f
        }
    }

    open fun reset() {
        animation?.stop()
        // Frame 0 is the still image shown while idle.
        animation?.selectDrawable(0)

        tintPlayer(playerColor)

    }

    open fun tintPlayer(@ColorInt color: Int) {
        playerColor = color

        // Tints the drawable currently shown; frames built later pick up the color through
        // loadTintedFrame, which reads playerColor.
        drawable?.setTint(color)
        invalidate()
    }

    open fun buildAnimation() {
        // Frames are built only once; later calls just set the existing animation as the image
        // again.
        if (animation == null) {
            animation = AnimationDrawable()
            // Four frames of 280 ms each loop in the order 3, 1, 2, 3, so one cycle lasts 1120 ms;
            // a frame that comes back null is skipped.
            loadTintedFrame(LingoDarwinResources.drawable.ic_icon_action_volume_white_3_64)?.let {
                animation?.addFrame(it, 280)
            }

            loadTintedFrame(LingoDarwinResources.drawable.ic_icon_action_volume_white_1_64)?.let {
                animation?.addFrame(it, 280)
            }

            loadTintedFrame(LingoDarwinResources.drawable.ic_icon_action_volume_white_2_64)?.let {
                animation?.addFrame(it, 280)
            }

            loadTintedFrame(LingoDarwinResources.drawable.ic_icon_action_volume_white_3_64)?.let {
                animation?.addFrame(it, 280)
            }

            animation?.isOneShot = false
        }
        setImageDrawable(animation)
    }

    fun startAnimation() {
        buildAnimation()
        drawable?.run {
            (this as? AnimationDrawable)?.start()
        }
    }

    open fun loadTintedFrame(@DrawableRes resId: Int): Drawable? {
        return DrawableTinter.getTintedDrawable(context, resId, playerColor)
    }

    fun setSize(size: Size) {
        val sizeValue = DimensionUtils.dpToPx(context, size.dp)
        // Needs layoutParams to be set; width and height both become size.dp converted to pixels.
        layoutParams.width = sizeValue
        layoutParams.height = sizeValue
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Padding steps with width: a view 48 dp wide matches the 40 dp branch and gets 8 dp on
        // every side, and below 32 dp there is none.
        val padding = when {
            w >= DimensionUtils.dpToPx(context, 64f) -> DimensionUtils.dpToPx(context, 10)
            w >= DimensionUtils.dpToPx(context, 40f) -> DimensionUtils.dpToPx(context, 8)
            w >= DimensionUtils.dpToPx(context, 32f) -> DimensionUtils.dpToPx(context, 4)
            else -> 0
        }
        setPadding(padding, padding, padding, padding)
    }

    enum class Size(val dp: Int) {
        SIZE_96(96),
        SIZE_64(64),
        SIZE_48(48),
        SIZE_32(32),
        SIZE_40(40)
    }


}

/*
 * A FrameLayout that draws a face-box drawable behind its children and animates its padding and
 * background tint when its state changes. The state setter picks the animations. The tint animator
 * pushes interpolated colours into the background tint of every child. The padding animator drives
 * a custom Property that adds one offset to all four base paddings captured at construction. Each
 * kind of animator is cancelled before a new one starts, so at most one of each runs at a time.
 */
package com.liulishuo.engzo.bell.business.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.liulishuo.engzo.bell.BellResources

class BellFaceBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val green = ContextCompat.getColor(context, BellResources.ColorRes2.bell_green)
    private val white = ContextCompat.getColor(context, BellResources.ColorRes2.lls_white)
    /**
     * Holds the target colour of the last tint animation, not the colour on screen, so the setter
     * can tell whether a green fade has been started.
     */
    private var tintColor: Int = 0

    /**
     * Lets ObjectAnimator drive the uniform padding offset; get returns the last offset that was
     * applied.
     */
    private val paddingProperty = object : Property<BellFaceBox, Int>(Int::class.java, "Padding") {
        override fun get(faceBox: BellFaceBox): Int {
            return paddingOffset
        }

        override fun set(faceBox: BellFaceBox, value: Int) {
            setPadding(value)
        }
    }
    private var paddingOffset: Int = 0
    /**
     * Paddings from the layout attributes, used as the fixed origin for every offset.
     */
    private var basePaddingLeft: Int = 0
    private var basePaddingRight: Int = 0
    private var basePaddingTop: Int = 0
    private var basePaddingBottom: Int = 0

    private var paddingAnimator: ValueAnimator? = null
    private var tintAnimator: ValueAnimator? = null

    var state: State = State.NORMAL
        set(newState) {
            // Assigning the current state again does nothing, so no animation restarts.
            if (newState != field) {
                field = newState
                when (newState) {
                    State.NORMAL -> {
                        if (tintColor == green) {
                            animateTint(green, white)
                        }
                        // paddingLeft - basePaddingLeft is the current offset, so the padding
                        // eases back from where it stands; with base 10 and padding 40 it animates
                        // 30 to 0.
                        animatePadding(paddingLeft - basePaddingLeft, 0)
                    }
                    State.DETECTING -> {
                        if (tintColor == green) {
                            animateTint(green, white)
                        }
                        // Starts from offset 0, not the current offset, and shrinks each side by
                        // 30 px.
                        animatePadding(0, -30)
                    }
                    State.DETECTED -> {
                        // Always fades from white, whatever tint is showing, and grows each side
                        // by 30 px.
                        animateTint(white, green)
                        animatePadding(0, 30)
                    }
                }
            }
        }

    /**
     * The background view is added first, so it becomes child 0. The base paddings are read after
     * the superclass constructor has applied the XML attributes.
     */
    init {
        addBackgroundView(BellResources.Drawables.ic_bell_face_box)

        basePaddingLeft = paddingLeft
        basePaddingRight = paddingRight
        basePaddingTop = paddingTop
        basePaddingBottom = paddingBottom
    }

    private fun addBackgroundView(@DrawableRes drawableRes: Int) {
        val backgroundView = View(context)
        backgroundView.setBackgroundResource(drawableRes)
        backgroundView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        addView(backgroundView)
    }

    private fun setTintColor(color: Int) {
        // Tints every current child, including views added later through inflation, not only the
        // background view.
        for (i in 0 until childCount) {
            val ch = getChildAt(i)
            ViewCompat.setBackgroundTintList(ch, ColorStateList.valueOf(color))
        }
    }

    private fun animatePadding(fromValue: Int, toValue: Int) {
        paddingAnimator?.cancel()
        paddingAnimator = ObjectAnimator.ofInt(this, paddingProperty, fromValue, toValue).apply {
            duration = 700L
            start()
        }
    }

    private fun animateTint(fromColor: Int, toColor: Int) {
        // Records the target at once, so a state change during the fade already sees the final
        // colour.
        tintColor = toColor
        tintAnimator?.cancel()
        tintAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            duration = 700L
            addUpdateListener { animator -> setTintColor(animator.animatedValue as Int) }
            start()
        }
    }

    private fun setPadding(padding: Int) {
        paddingOffset = padding
        // Offsets all four sides equally; with base 16 and offset 30 each side becomes 46 px, and
        // with offset -30 each becomes -14.
        setPadding(
                basePaddingLeft + padding,
                basePaddingTop + padding,
                basePaddingRight + padding,
                basePaddingBottom + padding)
    }

    enum class State {
        NORMAL,
        DETECTING,
        DETECTED
    }

    companion object
}

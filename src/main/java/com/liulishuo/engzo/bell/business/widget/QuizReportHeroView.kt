/*
 * Stacks two centered image layers, with the inside image drawn over the outside one.
 * startRotation spins only the inside image once around its vertical axis for three seconds with
 * an overshoot. While the back of the image faces the viewer, a listener flips it horizontally so
 * it does not appear mirrored. The animator is paused when the view leaves the window and resumed
 * when it returns.
 */
package com.liulishuo.engzo.bell.business.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.liulishuo.engzo.bell.BellResources
import kotlin.math.roundToInt

class QuizReportHeroView : FrameLayout {

    private var animator: Animator? = null
    val attrs: AttributeSet?
    val defStyleAttr: Int
    private var outsideView: ImageView? = null
    private var insideView: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.attrs = attrs
        this.defStyleAttr = defStyle

        // -1 marks a missing attribute, because getResourceId returns its default of -1 then; the
        // checks below load only positive ids.
        var outside = -1
        var inside = -1

        if (this.attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                    this.attrs, BellResources.styleable.QuizReportHeroView, 0, 0
            )

            try {
                outside = typedArray.getResourceId(BellResources.styleable.QuizReportHeroView_outside, -1)
                inside = typedArray.getResourceId(BellResources.styleable.QuizReportHeroView_inside, -1)
            } finally {
                typedArray.recycle()
            }

        }

        outsideView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            if (outside > 0) {
                setImageResource(outside)
            }
        }

        insideView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            if (inside > 0) {
                setImageResource(inside)
            }
        }

        // Children added later draw on top, so the inside image covers the outside one.
        addView(outsideView)
        addView(insideView)
    }

    fun setInside(@DrawableRes res: Int) {
        insideView?.setImageResource(res)
    }

    fun setOutside(@DrawableRes res: Int) {
        outsideView?.setImageResource(res)
    }

    fun startRotation() {
        // The camera distance is set in a posted runnable, so it is computed after the view has
        // been laid out and has a width.
        insideView?.let { view ->
            view.post(CameraDistanceRunnable(view))

            // Cancelling first keeps repeated calls from running two rotations on the same view.
            animator?.cancel()

            // OvershootInterpolator carries the angle past 360 before it settles back at 360.
            animator = (ObjectAnimator
                .ofFloat(view, View.ROTATION_Y, 0F, 360F))
                .setDuration(3 * 1000)
                .apply {
                    interpolator = OvershootInterpolator()
                    addUpdateListener(RotationFlipListener(view))
                    start()
                }
        }
    }



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an animator that onDetachedFromWindow paused is resumed, so one that has finished
        // is not restarted.
        if (animator?.isPaused == true) {
            animator?.resume()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.pause()
        super.onDetachedFromWindow()
    }

    private class CameraDistanceRunnable(private val view: ImageView) : Runnable {
        override fun run() {
            // A camera distance ten times the width, e.g. 1000 for a 100px view, limits
            // perspective stretching while the view turns.
            val distance = view.width * 10F

            view.cameraDistance = distance
        }
    }

    // Mirrors the view while its back side faces the viewer
    private class RotationFlipListener(private val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The angle is reduced modulo 360, so an overshoot value of 370.4 rounds to 370 and
            // becomes 10, giving scaleX 1, while 180 gives -1; the range 90 to 270 is inclusive.
            val angle: Int = (animation.animatedValue as Float).roundToInt() % 360

            view.scaleX = if (90 <= angle && 270 >= angle)
                -1F
            else
                1F
        }

    }
}

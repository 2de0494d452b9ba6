/*
 * An image view that switches between a play icon and a microphone icon. Each switch moves the
 * view by its bottom margin and fades and scales it in with springs, and another spring call
 * shrinks and fades it out. Two looping animations are tracked in nullable fields: a RippleView
 * added to the parent while audio plays, and a recorder circle animation built by AnimationHelper.
 * A non-null field means that animation is running, so a second start is only logged and a stop
 * while stopped returns early.
 */
package com.liulishuo.overlord.corecourse.wdget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator
import com.liulishuo.overlord.corecourse.util.AnimationHelper

class RippleRecorderView: AppCompatImageView {

    private var rippleRadius = 0F
    /**
     * Never reassigned in this class, so the ripple always grows from radius 0 to rippleRadius.
     */
    private var rippleOffset = 0F
    private var recordBottomMargin = 0
    private var playBottomMargin = 0
    private var rippleView: RippleView? = null
    /**
     * Holds whatever AnimationHelper returns, and the same object is handed back to
     * recycleCircleViews to stop it.
     */
    private var recorderAnimation: Any? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // The view starts invisible, and the alpha springs in the show methods make it appear.
        imageAlpha = 0
        playBottomMargin = DensityUtil.dp2px(context, 94F)
        recordBottomMargin = DensityUtil.dp2px(context, 60F)
        rippleRadius = DensityUtil.dpToPxFloat(80F)
        CoreCourseLogger.logInfo(this, "do initial work")
    }

    fun showPlayView(springSystem: SpringSystem, endRunnable: Runnable) {
        CoreCourseLogger.logInfo(this, "show play view")
        setImageResource(rippleIconRes)
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = playBottomMargin
        requestLayout()
        animateSprings(0.38f, springSystem, endRunnable)
    }

    fun hideControllerView(springSystem: SpringSystem, endRunnable: Runnable) {
        CoreCourseLogger.logInfo(this, "hide controller view")
        // Both the scale spring and the alpha spring head to 0; endRunnable is attached only to
        // the alpha spring, so it runs when the fade ends.
        val scaleAnimator = ScaleAnimator.create(springSystem).setTargets(this).startSpring(500, 60, 0.0).setRestThreshold(1.0f)
        scaleAnimator.animateTo(0.0)
        val alphaAnimator = AlphaAnimator.create(springSystem).setTargets(this).startSpring(500, 60, 0.0).setRestThreshold(1.0f).setOnEnd(endRunnable)
        alphaAnimator.animateTo(0.0)
    }

    fun showRecorderView(springSystem: SpringSystem, endRunnable: Runnable) {
        CoreCourseLogger.logInfo(this, "show recorder view")
        setImageResource(microphoneIconRes)
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = recordBottomMargin
        requestLayout()
        animateSprings(0.2f, springSystem, endRunnable)
    }

    private fun animateSprings(restDisplacement: Float, springSystem: SpringSystem, runnable: Runnable) {
        // restDisplacement sets the rest threshold of the scale spring: 0.38 for the play view and
        // 0.2 for the recorder view. The alpha spring uses 0 and carries the end callback.
        val scaleAnimator = ScaleAnimator.create(springSystem).setTargets(this).startSpring(500, 60, 0.0).setRestThreshold(restDisplacement)
        scaleAnimator.animateToEnd()
        val alphaAnimator = AlphaAnimator.create(springSystem).setTargets(this).startSpring(500, 60, 0.0).setRestThreshold(0.0F).setOnEnd(runnable)
        alphaAnimator.animateToEnd()
    }

    fun startPlayingAnimation() {
        if (rippleView == null) {
            CoreCourseLogger.logInfo(this, "start playing animation")
            // The frame animation runs only if the current image is an AnimationDrawable, as
            // rippleIconRes is expected to be after showPlayView.
            if (drawable is AnimationDrawable) {
                (drawable as AnimationDrawable).start()
            }
            rippleView = RippleView(context)
            (parent as ViewGroup?)?.addView(rippleView, -2, -2)
            rippleView?.setSpring(200, 80)
                    ?.setType(1)
                    ?.setEndRadius(rippleRadius)
                    ?.setOriginRadius(rippleOffset)
                    ?.setColorRes(CourseResources.ColorRes2.cc_recognize_ripple_white)
                    ?.setReverse(false)
                    ?.setDelay(800)
                    ?.start(this)
        } else {
            CoreCourseLogger.logError(this, "playing animation is running")
        }
    }

    fun stopPlayingAnimation() {
        if (rippleView == null) {
            CoreCourseLogger.logInfo(this, "paying animation has stopped")
            return
        }
        CoreCourseLogger.logInfo(this, "stop playing animation")
        if (drawable is AnimationDrawable) {
            (drawable as AnimationDrawable).stop()
        }
        // The ripple is stopped before it leaves the hierarchy, and clearing the field lets a
        // later startPlayingAnimation build a new one.
        rippleView?.stop()
        (parent as ViewGroup?)?.removeView(rippleView)
        rippleView = null
    }

    fun startRecorderAnimation(springSystem: SpringSystem) {
        if (recorderAnimation == null) {
            recorderAnimation = AnimationHelper.startRecordCircleAnimation(this, springSystem)
            CoreCourseLogger.logInfo(this, "start recorder animation")
        } else {
            CoreCourseLogger.logError(this, "recorder animation is running")
        }
    }

    fun stopRecorderAnimation() {
        if (recorderAnimation == null) {
            CoreCourseLogger.logError(this, "recorder animation has stopped")
            return
        }
        AnimationHelper.recycleCircleViews(recorderAnimation)
        recorderAnimation = null
        CoreCourseLogger.logInfo(this, "stop record animation")
    }

    /**
     * Each stop returns early when its animation is not running, so this can be called in any
     * state, for example on teardown.
     */
    fun stopAnimations() {
        stopRecorderAnimation()
        stopPlayingAnimation()
    }

    companion object {
        private val microphoneIconRes = CourseResources.DrawableRes2.ic_cc_microphone_highlight
        private val rippleIconRes = CourseResources.DrawableRes2.cc_audio_ripple
    }
}

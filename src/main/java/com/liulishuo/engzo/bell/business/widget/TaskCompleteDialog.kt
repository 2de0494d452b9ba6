/*
 * A full-screen, non-cancelable dialog that plays a completion Lottie animation and then closes
 * itself. onStart adds an animator listener: when the Lottie animation starts, it fades and slides
 * in the congratulation text, fades it out again, and fades out the background. onStart also adds
 * a one-shot pre-draw listener that starts the Lottie animation on the first frame. When that
 * animation ends, the listener calls onDismiss and posts dismiss. dismiss removes these listeners
 * and clears the callback so nothing fires after the dialog closes.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.engzo.bell.business.common.animateWith
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.hideNavigation
import com.liulishuo.lingodarwin.ui.util.makeLayoutFullscreen
import com.liulishuo.lingodarwin.ui.util.setSystemBarColor

class TaskCompleteDialog(c: Context) : BaseDialog(c, R.style.Engzo_Dialog_Full_NoBG) {

    /**
     * AnimationStarter sets this to null once it has run. dismiss removes from the Lottie view
     * whatever listener this holds.
     */
    private var pendingPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * Called from the completion block passed to animateWith, just before the dialog dismisses
     * itself. dismiss sets it to null so it cannot run later.
     */
    var onDismiss: (() -> Unit)? = null

    init {
        setCancelable(false)
        setContentView(R.layout.dialog_finish_today_task)
        setupWindow()
    }

    override fun onStart() {
        super.onStart()

        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // Timeline measured from when the post runs: the text fades in and slides up over
                // 190–360 ms, fades out over 2120–2240 ms (190 + 1930), and the background fades
                // over 2190–2400 ms.
                findViewById<TextView>(R.id.congratulateView).post {
                    val animatorSet = AnimatorSet()
                    animatorSet.startDelay = 190L
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(
                            findViewById<TextView>(R.id.congratulateView),
                            View.ALPHA,
                            0f,
                            1f
                        ).setDuration(170),
                        ObjectAnimator.ofFloat(
                            findViewById<TextView>(R.id.congratulateView),
                            View.TRANSLATION_Y,
                            25.toPx(),
                            0f
                        ).setDuration(170),
                        ObjectAnimator.ofFloat(
                            findViewById<TextView>(R.id.congratulateView),
                            View.ALPHA,
                            1f,
                            0f
                        ).setDuration(120)
                            .apply {
                                startDelay = 1930L
                            }
                    )
                    animatorSet.start()

                    findViewById<View>(R.id.bgView).animate()
                        .alpha(0f)
                        .setStartDelay(2190L)
                        .setDuration(210L)
                        .start()
                }
            }
        })

        val animStarter = AnimationStarter(this)
        findViewById<LottieAnimationView>(R.id.lottieView)
            .viewTreeObserver.addOnPreDrawListener(animStarter)
        // The text is hidden before the first frame so it does not show before its fade-in starts.
        findViewById<TextView>(R.id.congratulateView).alpha = 0f
    }

    /**
     * Called once from init, before the dialog is shown. It adjusts the window flags and
     * navigation bar, and sets the system bars to white.
     */
    private fun setupWindow() {
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            hideNavigation()
            decorView.makeLayoutFullscreen(false)
            setSystemBarColor(Color.WHITE)
        }
    }

    override fun dismiss() {
        pendingPreDrawListener?.let {
            findViewById<LottieAnimationView?>(R.id.lottieView)?.viewTreeObserver?.removeOnPreDrawListener(it)
        }
        // Removing the animator listeners stops the text and background animations from being
        // scheduled after the dialog has closed.
        findViewById<LottieAnimationView>(R.id.lottieView)?.removeAllAnimatorListeners()
        onDismiss = null
        super.dismiss()
    }

    /**
     * A one-shot pre-draw listener. It removes itself before starting the animation, so later
     * frames do not restart it.
     */
    private class AnimationStarter(private val dialog: TaskCompleteDialog) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            dialog.findViewById<LottieAnimationView>(R.id.lottieView)
                .viewTreeObserver.removeOnPreDrawListener(this)
            dialog.pendingPreDrawListener = null

            val lottieView = dialog.findViewById<LottieAnimationView>(R.id.lottieView)
            lottieView.animateWith("anim/bell_finish_today_task.json") {
                // onDismiss runs first. dismiss is posted, so it runs after the animation callback
                // returns rather than inside it.
                dialog.onDismiss?.invoke()
                dialog.findViewById<LottieAnimationView>(R.id.lottieView)
                    .post(dialog::dismiss)
            }
            // Returning true lets the current frame draw.
            return true
        }
    }
}

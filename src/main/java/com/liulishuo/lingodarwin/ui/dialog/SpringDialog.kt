/*
 * Full-screen base dialog that puts subclass content into a card with a close button and moves
 * both in and out with rebound springs. onCreate sets the common layout, gives subclasses the
 * container and then fills it. Subclasses supply the content view and say whether the dialog is
 * dismissible. animateIn and showAnchoredTo mark the show as animated, which makes dismiss fade
 * out instead of sliding the card down. A dismissing flag blocks repeat dismisses until the exit
 * spring ends and the real dismiss runs, and every spring is destroyed when the window detaches.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

abstract class SpringDialog(context: Context, private val showProgress: Boolean = false) :
    BaseDialog(context, R.style.Engzo_Dialog) {

    /**
     * Only ever set to true, so after one animateIn or showAnchoredTo every later dismiss uses the
     * fade exit.
     */
    private var animatedShow = false

    /**
     * Lets the anchored enter springs start on the first layout pass only. Each showAnchoredTo
     * resets it.
     */
    private var entered = false

    /**
     * Holds the latest anchored layout listener, so the next showAnchoredTo can remove it before
     * adding its own.
     */
    private var anchorLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val springSystem: SpringSystem by lazy {
        SpringSystem.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { StatusBarUtil.setup(it) }
        setContentView(R.layout.layout_dw_common_dialog)
        val containerView = findViewById<View>(R.id.container)
        // Subclasses see the card before initView adds the content view to it.
        onContainerReady(containerView)
        setMatchParent()
        initView()
    }

    open fun onContainerReady(containerView: View) = Unit

    private fun initView() {
        findViewById<ImageView>(R.id.close).also {
            val params = it.layoutParams as MarginLayoutParams
            // The close button's bottom margin is 8% of screen height, so a 1920 px screen gives
            // 153 px after truncation.
            params.bottomMargin = (DensityUtil.getScreenHeight() * 0.08f).toInt()
            it.layoutParams = params
            // isDismissible() is read once here and is not rechecked later.
            it.visibility = if (isDismissible()) VISIBLE else GONE
        }

        findViewById<CardView>(R.id.container).also {
            val contentView = createContentView(it)
            it.addView(contentView)
        }

        // Taps on the root dismiss only when isDismissible() is true, but they are tracked either
        // way. dismiss() itself does not check this.
        findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            if (isDismissible()) {
                dismiss()
            }
            BehaviorTracker.trackClick(it)
        }

        if (showProgress) {
            startProgress()
        }
    }

    abstract fun createContentView(parent: ViewGroup): View

    abstract fun isDismissible(): Boolean

    protected fun startProgress() {
        findViewById<ProgressBar>(R.id.progressbar).also {
            it.visibility = VISIBLE
            it.animate()
        }
    }

    open fun onEnterAnimationEnd() = Unit


    fun animateIn() {
        animatedShow = true
        // show() comes first, so onCreate has run and the views below can be found.
        show()

        SpringAnimator.create(springSystem)
            .withConfig(450, 25, 0.0)
            .target(findViewById<CardView>(R.id.container))
            .from(0.0f)
            .start()

        SpringAnimatorFactory.create(springSystem)
            .withConfig(450, 25, 0.0)
            .target(findViewById<CardView>(R.id.container))
            .from(0.0f)
            .start()


        // Only the close button's spring carries the end action, so onEnterAnimationEnd runs once
        // per animateIn.
        SpringAnimator.create(springSystem)
            .withConfig(450, 25, 0.0)
            .withEndAction(Runnable(fun() {
                onEnterAnimationEnd()
            }))
            .target(findViewById<ImageView>(R.id.close))
            .from(0.0f)
            .start()
    }

    fun showAnchoredTo(anchorView: View) {
        animatedShow = true
        entered = false
        // The anchor's size and screen position are read before show(), at their values at call
        // time.
        val anchorWidth = anchorView.width
        val anchorHeight = anchorView.height
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        show()
        val container = findViewById<CardView>(R.id.container)

        // The container has no size until laid out, so the pivot is set in a layout callback. The
        // listener reruns on each layout until the next showAnchoredTo replaces it.
        val listener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The pivot is the anchor's center relative to the screen center, shifted by
                    // half the card's size. On a 1080 px wide screen, an anchor at x 100 that is
                    // 200 wide gives 200 − 540 = −340. With an 800 px card, that is −340 + 400 =
                    // 60. This is the anchor's center in card coordinates when the card is
                    // centered on screen.
                    val pivotX = location[0].toFloat() + anchorWidth / 2 - DensityUtil.getScreenWidth() / 2
                    container.pivotX = pivotX + container.width / 2
                    val pivotY = (location[1] + anchorHeight / 2 - DensityUtil.getScreenHeight() / 2).toFloat()
                    container.pivotY = pivotY + container.height / 2
                    // Pivots are updated on every layout, but the springs start only on the first
                    // one.
                    if (entered) return
                    entered = true
                    SpringAnimator.create(springSystem)
                        .withConfig(450, 25, 0.0)
                        .target(container)
                        .from(0.0f)
                        .start()

                    SpringAnimatorFactory.create(springSystem)
                        .withConfig(450, 25, 0.0)
                        .target(container)
                        .from(0.0f)
                        .start()

                    SpringAnimator.create(springSystem)
                        .withConfig(450, 25, 0.0)
                        .withEndAction(Runnable(fun() {
                            onEnterAnimationEnd()
                        }))
                        .target(findViewById<ImageView>(R.id.close))
                        .from(0.0f)
                        .start()
                }
            }
        anchorLayoutListener?.let { container.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        anchorLayoutListener = listener
        container.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private var dismissing = false

    /**
     * A dismiss made while an exit spring runs is ignored. The real Dialog.dismiss runs only from
     * that spring's end action.
     */
    override fun dismiss() {
        if (dismissing) {
            return
        }
        if (animatedShow) {
            dismissWithFade()
        } else {
            dismissWithSpring()
        }
    }

    private fun dismissWithSpring() {
        dismissing = true

        SpringAnimator.create(springSystem)
            .withConfig(700, 50, 0.0)
            .target(findViewById<ImageView>(R.id.close))
            .from(1.0f)
            .animateTo(0.0)

        // This spring runs from 0 to 1 and moves the card down by that fraction of screen height.
        // At 0.5 on a 1920 px screen, the card sits 960 px lower. It has no end action.
        springSystem.createSpring()
            .setSpringConfig(
                SpringConfig(700.0, 50.0)
            )
            .setVelocity(0.0)
            .addListener(
                object :
                    SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring) {
                        super.onSpringUpdate(spring)
                        val container = findViewById<CardView>(R.id.container)
                        container.translationY = (DensityUtil.getScreenHeight() * spring.getCurrentValue()).toFloat()
                    }
                }

            )
            .setCurrentValue(0.0).setEndValue(1.0)
        SpringAnimator.create(springSystem)
            .withConfig(700, 50, 0.0)
            .target(findViewById<CardView>(R.id.container))
            .withEndAction(Runnable(fun() {
                dismissing = false
                // super.dismiss skips this class's override, so the dismissing check is not hit
                // again.
                super.dismiss()
            }))
            .from(1.0f)
            .animateTo(0.0)
    }

    private fun dismissWithFade() {
        dismissing = true

        SpringAnimator.create(springSystem)
            .withConfig(700, 50, 0.0)
            .target(findViewById<ImageView>(R.id.close))
            .from(1.0f)
            .animateTo(0.0)

        SpringAnimator.create(springSystem)
            .withConfig(700, 50, 0.0)
            .target(
                findViewById<CardView>(R.id.container)
            )
            .from(1.0f)

            .animateTo(0.0)

        // This last card spring is the one whose end clears the flag and closes the dialog.
        SpringAnimatorFactory.create(springSystem)
            .withConfig(700, 50, 0.0)
            .target(findViewById<CardView>(R.id.container))
            .withEndAction(Runnable(fun() {
                dismissing = false
                super.dismiss()
            }))
            .from(1.0f)
            .animateTo(0.0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Destroys every spring left in the shared system, including ones still running, once the
        // window detaches.
        val springSystem = springSystem ?: return
        val listeners = springSystem.allSprings ?: return
        if (!listeners.isEmpty()) {
            val size = listeners.size
            for (i in 0 until size) {
                listeners[i].destroy()
            }
        }
    }
}

/*
 * A FrameLayout that stacks Lottie animation layers (success fireworks, a background item, a
 * one-shot ground animation and a looping loading spinner) and switches which of them are shown as
 * a recorder moves through its stages. Recorder callbacks and token events from the application
 * service become HaloState objects. The state setter drops stale states by timestamp and applies
 * the view changes for each accepted one. Record start and token events go through postState,
 * which defers the change through the completion counter and the UI thread, while progress,
 * errors, cancel and reset assign the state directly. The token listener is registered on attach
 * and removed on detach, where the recorder is also detached.
 */
package com.liulishuo.engzo.bell.business.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.animation.ElasticOutInterpolator
import com.liulishuo.engzo.bell.business.event.RecorderTokenEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.CompletionCounter
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.RecorderAttachment
import com.liulishuo.lingodarwin.center.ex.doOnAttachCompat
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.util.toPx

/**
 * Implements RecorderAttachment so recorder lifecycle callbacks arrive here, and TaskCallback so
 * the token producer can hand RecorderTokenEvent instances to callback.
 */
class BellHalo : FrameLayout, RecorderAttachment, PriorityCallbackTask.TaskCallback {

    override var attachedRecordListener: RecordListener<RecordMeta, RecordResult2>? = null
    override var attachedRecorder: BellRecorder? = null

    /**
     * Every deferred state change from postState runs inside this counter's awaitBoth.
     */
    private val recordTaskQueue = CompletionCounter()

    /**
     * Registered with the application service under "recorder.token.for.producer" only while the
     * view is attached to a window.
     */
    private val tokenProducer = PriorityCallbackTask(this)

    /**
     * These layers are lateinit because init creates them, and the state setter touches them, so
     * state must not be assigned before init has built all four.
     */
    private lateinit var bgRightView: LottieAnimationView
    private lateinit var bgNormalView: ExpandableItem
    private lateinit var loadingView: LottieAnimationView
    private lateinit var successView: LottieAnimationView

    /**
     * By default each state is stamped with its creation time in milliseconds, which the setter
     * compares to reject states older than the current one.
     */
    sealed class HaloState(
            val time: Long = System.currentTimeMillis()
    ) {
        companion object {
            fun createLoadingState() = LoadingState()

            fun createIdleState() = IdleState()

            fun createRecordingState() = RecordingState()

            fun createSuccessState() = SuccessState()

            fun createFailedState() = FailedState()

            fun createProcessingState() = ProcessingState()
        }

        class InitialState : HaloState()

        class LoadingState : HaloState()

        class IdleState : HaloState()

        /**
         * Only RecordingState accepts an explicit time, so a token event can carry its own moment;
         * an event stamped 500 that arrives after an IdleState stamped 600 is dropped.
         */
        class RecordingState(time: Long = System.currentTimeMillis()) : HaloState(time)

        class SuccessState : HaloState()

        class FailedState : HaloState()

        class ProcessingState : HaloState()
    }

    /**
     * The state classes keep identity equality, so any new instance passes the inequality check.
     * The timestamp decides: with the current time at 1000, a value stamped 999 is dropped, while
     * one stamped 1000 replaces it.
     */
    var state: HaloState = HaloState.InitialState()
        set(value) {
            // only a different and not older state replaces the current one
            if (value != field && value.time >= field.time) {
                field = value
                when (value) {
                    is HaloState.RecordingState -> {
                        setBackgroundResource(R.drawable.bg_bell_recording)
                        hideRightView()
                        hideLoadingView()
                    }
                    is HaloState.SuccessState -> {
                        // This plays the ground animation once, and its end listener calls
                        // resetViews, so the normal background returns while state stays
                        // SuccessState.
                        showRecordingView()
                        hideLoadingView()
                        showSuccessView()
                    }
                    is HaloState.FailedState -> {
                        resetViews()
                        hideLoadingView()
                        // A failed state also shakes the background item sideways.
                        animateNormalShift()
                    }
                    is HaloState.InitialState -> {
                        resetViews()
                        hideLoadingView()
                    }
                    is HaloState.LoadingState -> {
                        resetViews()
                        showLoadingView()
                    }
                    is HaloState.ProcessingState -> {
                        hideRightView()
                        showLoadingView()
                    }
                    is HaloState.IdleState -> {
                        resetViews()
                        hideLoadingView()
                    }
                }

            }
        }

    /**
     * Set by onProcessCancel and cleared by onRecordStart; while it is set, progress callbacks no
     * longer switch to LoadingState, so a late progress event cannot bring the spinner back.
     */
    private var canceled: Boolean = false

    /**
     * Shared by the failed, initial, loading and idle states and by bgRightView's end listener,
     * and it restores the normal background with no recording drawable.
     */
    private fun resetViews() {
        setBackgroundResource(0)
        bgRightView.visibility = View.INVISIBLE
        if (bgRightView.isAnimating) {
            bgRightView.cancelAnimation()
        }
        bgNormalView.setDisplayMode(View.VISIBLE)
        bgNormalView.show()
    }

    private fun showRecordingView() {
        setBackgroundResource(0)
        bgNormalView.setDisplayMode(View.INVISIBLE)
        bgNormalView.hide()
        bgRightView.visibility = View.VISIBLE
        bgRightView.playAnimation()
    }

    private fun hideLoadingView() {
        loadingView.visibility = View.INVISIBLE
        if (loadingView.isAnimating) {
            loadingView.cancelAnimation()
        }
    }

    private fun hideRightView() {
        bgNormalView.setDisplayMode(View.INVISIBLE)
        bgNormalView.hide()
        bgRightView.visibility = View.INVISIBLE
        if (bgRightView.isAnimating) {
            bgRightView.cancelAnimation()
        }
    }

    private fun showLoadingView() {
        loadingView.visibility = View.VISIBLE
        loadingView.playAnimation()
    }

    private fun showSuccessView() {
        successView.visibility = View.VISIBLE
        successView.playAnimation()
    }

    private fun animateNormalShift() {
        // Moves the item's inner view from 0 to -50 converted by toPx and back to 0 over 300 ms,
        // with the elastic interpolator adding overshoot.
        ObjectAnimator.ofFloat(bgNormalView.realView, "translationX", 0F, (-50).toPx(), 0F).apply {
            duration = 300
            interpolator = ElasticOutInterpolator(1.1F)
        }.start()
    }

    private fun init() {
        successView = LottieAnimationView(context).apply {
            visibility = View.INVISIBLE
            setAnimation("bell_fire_work.json")
        }

        // FrameLayout draws children in the order they are added, so successView sits beneath the
        // background item, the ground animation and the spinner added after it.
        addView(successView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))


        bgNormalView = BellBgViewFactory.createBgAnimationView(context)
        bgNormalView.attachTo(this)


        bgRightView = LottieAnimationView(context).apply {
            visibility = View.INVISIBLE
            setAnimation("bell_ground_right.json")
            // Plays once, so onAnimationEnd fires and resets the views after a success.
            repeatCount = 0
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    resetViews()
                }
            })
        }

        addView(bgRightView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))


        loadingView = LottieAnimationView(context).apply {
            visibility = View.INVISIBLE
            setAnimation("bell_common_loading.json")
            // Loops until hideLoadingView cancels it.
            repeatCount = LottieDrawable.INFINITE
        }

        addView(loadingView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))

        // Takes effect only if its timestamp is not earlier than the InitialState's. Otherwise the views
        // keep the visibility set above.
        state = HaloState.createIdleState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BellApplication.service.addListener("recorder.token.for.producer", tokenProducer)
    }

    override fun onDetachedFromWindow() {
        // The same key string used in onAttachedToWindow must be passed here, or the listener
        // stays registered.
        BellApplication.service.removeListener("recorder.token.for.producer", tokenProducer)
        detachRecorder()

        // Removes the end listener, whose callback calls resetViews on this view.
        bgRightView.removeAllAnimatorListeners()
        super.onDetachedFromWindow()
    }

    /**
     * The state object, with its timestamp, is created by the caller before any waiting, so the
     * setter drops it if a newer state was applied while it was pending.
     */
    private fun postState(state: HaloState) {
        recordTaskQueue.awaitBoth {
            post {
                this.state = state
            }
        }
    }

    /**
     * Any Task other than RecorderTokenEvent throws, and every handled event returns false.
     */
    override fun callback(event: Task): Boolean {
        if (event is RecorderTokenEvent) {
            postState(HaloState.RecordingState(event.time))
        } else {
            throw IllegalStateException("event not is RecorderTokenEvent<BellHalo.State>")
        }
        return false
    }

    override fun requireContext(): Context = context

    override fun viewName(): String = "BellHalo"

    override fun onRecordStart() {
        super.onRecordStart()
        canceled = false
        postState(HaloState.createRecordingState())
    }

    override fun onRecordProgress() {
        super.onRecordProgress()
        if (!canceled) {
            state = HaloState.createLoadingState()
        }
    }

    /**
     * Errors, cancel and reset return to idle directly rather than through postState, so they take
     * effect at once on the calling thread.
     */
    override fun onRecordError() {
        super.onRecordError()
        state = HaloState.createIdleState()
    }

    override fun onProcessError() {
        super.onProcessError()
        state = HaloState.createIdleState()
    }

    /**
     * Cancel sets the flag before resetting, so later progress callbacks are ignored until the
     * next record start.
     */
    override fun onProcessCancel() {
        super.onProcessCancel()
        canceled = true
        state = HaloState.createIdleState()
    }

    override fun reset() {
        super.reset()
        state = HaloState.createIdleState()
    }

    /**
     * The parent attach runs inside doOnAttachCompat rather than immediately.
     */
    override fun attachRecorder(recorder: BellRecorder, logger: BaseLogger?) {
        doOnAttachCompat {
            super.attachRecorder(recorder, logger)
        }
    }

    /**
     * Each constructor calls init, so the layers exist and the idle state has been requested as
     * soon as construction ends.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    companion object
}

/*
 * Drives the on-screen state of a multiple-choice question. The constructor sets the guide and
 * question text, wires option taps into a set of picks and parks the submit bar below its laid-out
 * spot. The submit click listener registered by subscribe turns that set into an McpOptionAnswer.
 * Each observe method wraps one container animation so callers learn when it ends; those built
 * with Completable.fromEmitter emit no item and only complete once the container runs its
 * callback. An answer is only delivered after subscribe has set the listener, because
 * single-choice taps and forceSubmit both go through performClick.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources.StringRes
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable

class McpOptionsEntity(
    private var data: McpData,
    guideTextView: TextView,
    private var optionsContainer: McpOptionsContainer,
    audioPlayerView: View,
    private val questionText: TextView,
    private val submitButton: BottomSubmitView
) : ReactiveState<McpOptionAnswer>,
    Transition2<List<McpOption>>,
    Readiness,
    PlaybackSignals,
    TimeoutSignal {

    /**
     * Current picks; as a hash set, re-adding an option is ignored, and it is emptied each time
     * observeReady runs.
     */
    private val selectedOptions: MutableSet<McpOption> = hashSetOf()

    init {
        submitButton.setText(StringRes.exercise_submit)
        guideTextView.setText(
            if (data.isSingleChoice) {
                StringRes.mcp_text_guide_single
            } else {
                StringRes.mcp_text_guide_multi
            }
        )
        // With no question text the audio player is shown instead; an empty string is treated the
        // same as null.
        if (data.text.isNullOrEmpty()) {
            audioPlayerView.visibility = View.VISIBLE
            questionText.visibility = View.GONE
        } else {
            questionText.text = data.text
            audioPlayerView.visibility = View.GONE
            questionText.visibility = View.VISIBLE
        }

        optionsContainer.setOptions(
            data.options,
            data.isSingleChoice
        ) { option, isSelect ->
            if (isSelect) {
                selectedOptions.add(option)
            } else {
                selectedOptions.remove(option)
            }
            when {
                // In single-choice mode any toggle submits at once through the click listener,
                // without the enable checks used for multi-choice.
                data.isSingleChoice -> {
                    submitButton.performClick()
                }
                // Multi-choice needs at least one pick before submit is enabled.
                selectedOptions.isNotEmpty() -> {
                    setSubmitEnabled()
                }
                else -> {
                    setSubmitDisabled()
                }
            }
        }

        // Start with the submit bar hidden below its laid-out position.
        submitButton.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first layout pass, so the bar is pushed down only once, after its
                // height is known; a 120 px bar gets translationY 120, just below its own slot.
                submitButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                submitButton.translationY = submitButton.height.toFloat()
                submitButton.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Entering plays the container's showRight for the given options and completes when that
     * animation ends.
     */
    override fun observeEnter(t: List<McpOption>): Observable<Boolean> {
        return submitAnswers(t)
    }

    /**
     * Exiting plays showWrong; its second argument is true only for multi-choice questions.
     */
    override fun observeExit(t: List<McpOption>): Observable<Boolean> {
        return showResult(t)
    }

    private fun setSubmitDisabled() {
        submitButton.isEnabled = false
        submitButton.setText(StringRes.submit_premise)
    }

    private fun setSubmitEnabled() {
        submitButton.isEnabled = true
        submitButton.setText(StringRes.exercise_submit)
    }

    private fun hideSubmitBarAnimated() {
        // Padding goes back to zero so the options can use the space the bar took.
        optionsContainer.setPadding(0, 0, 0, 0)
        submitButton.animate()
            .translationY(submitButton.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    submitButton.visibility =
                        View.INVISIBLE
                }
            })
            .start()
    }

    /**
     * Only multi-choice shows the bar, and it starts disabled until a pick is made; single-choice
     * submits on tap and keeps the bar hidden.
     */
    private fun refreshMultiSubmitState() {
        if (!data.isSingleChoice) {
            showSubmitBarAnimated()
            setSubmitDisabled()
        }
    }

    private fun showSubmitBarAnimated() {
        // Bottom padding is the bar's height plus dip2px of 40, e.g. a 150 px bar on a density-2
        // screen gives 150 + 80 = 230 px, so the last option is not covered by the bar.
        optionsContainer.setPadding(
            0, 0, 0, submitButton.height + DensityUtil.dip2px(
                optionsContainer.context, 40f
            )
        )
        submitButton.animate()
            .translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    submitButton.visibility =
                        View.VISIBLE
                }
            })
            .start()
    }

    /**
     * fromCallable defers enabling until subscription, then emits a single true.
     */
    override fun observeLoading(): Observable<Boolean> {
        return Observable.fromCallable {
            optionsContainer.enable()
            true
        }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.fromCallable {
            optionsContainer.disable()
            true
        }
    }

    override fun observeReady(): Observable<Boolean> {
        return Completable.fromEmitter {
            // Picks from an earlier attempt are dropped before the options are laid out again.
            selectedOptions.clear()
            optionsContainer.relayoutOptions {
                refreshMultiSubmitState()
                it.onCompleted()
            }
        }.toObservable()
    }

    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter {
            // Stops the springs in the shared spring system before the shake begins.
            AnimHelper.stopSprings(AnimHelper.getSpringSystem())

            optionsContainer.shakeOptions {
                refreshMultiSubmitState()
                it.onCompleted()
            }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable
            .fromEmitter {
                optionsContainer.pulseOptions {
                    it.onCompleted()
                }
            }
            .toObservable()
    }

    fun submitAnswers(result: List<McpOption>): Observable<Boolean> {
        return Completable
            .fromEmitter {
                optionsContainer.showRight(result) { it.onCompleted() }
            }
            .toObservable()
    }

    fun showResult(result: List<McpOption>): Observable<Boolean> {
        return Completable
            .fromEmitter {
                optionsContainer.showWrong(result, !data.isSingleChoice) { it.onCompleted() }
            }
            .toObservable()
    }

    /**
     * Marks the given options as picked without right or wrong feedback; reportResultCompletable
     * below makes the same call.
     */
    fun submitResultCompletable(result: List<McpOption>): Completable {
        return Completable
            .fromEmitter {
                optionsContainer.selectWithNoFeedback(result) { it.onCompleted() }
            }
    }

    fun reportResultCompletable(result: List<McpOption>): Completable {
        return Completable
            .fromEmitter {
                optionsContainer.selectWithNoFeedback(result) { it.onCompleted() }
            }
    }

    /**
     * setOnClickListener keeps a single listener, so a later subscribe replaces the earlier block.
     */
    override fun subscribe(block: (McpOptionAnswer) -> Unit) {
        submitButton.setOnClickListener {
            hideSubmitBarAnimated()
            // toList copies the set, so later taps do not change an answer already sent; its order
            // follows the hash set, not the tap order.
            block.invoke(McpOptionAnswer(selectedOptions.toList()))
            BehaviorTracker.reportClick(it)
        }
    }

    override fun forceSubmit() {
        // Goes through the click listener, so a forced submit hides the bar and submits the current picks.
        submitButton.performClick()
    }

    /**
     * Removes options not in data.checkedOptions and completes when the container is done; the
     * button now shows the next label.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromEmitter {
            submitButton.setText(StringRes.next)
            optionsContainer.removeUnselectedOptions(data.checkedOptions) { it.onCompleted() }
        }.toObservable()
    }

    /**
     * Highlights data.checkedOptions, the same list McpRockAgent returns as its default answer.
     */
    fun refreshOptions() {
        optionsContainer.highLightRightOptions(data.checkedOptions)
    }
}

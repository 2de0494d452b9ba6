/*
 * Drives the multiple-choice exercise screen. It keeps the set of options the user has picked,
 * turns submit-button clicks into answers, and exposes each exercise phase (ready, pause, resume,
 * result, timeout) as an Rx stream that completes when the matching options-view animation calls
 * back. When an option is tapped in single choice, the presenter submits at once through
 * submitButton.performClick. In multi choice a tap only locks or unlocks the button. The click
 * listener installed by subscribe2 slides the button out and emits the current selection, so
 * subscribe2 must run before a tap or reset3 can produce an answer.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.widget.SmoothScrollView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable
import java.util.concurrent.TimeUnit

class MctExercisePresenter(
    private var mctData: MctData,
    private val audioPlayerView: View,
    private val scrollView: SmoothScrollView,
    private var optionsView: MctOptionsContainer,
    private val submitButton: BottomSubmitView
) : ReactiveState<MctOptionAnswer>, Transition2<List<MctOption>>, Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Shared by three parts: the option callback adds or removes entries, the click listener
     * copies the set into the answer, and observeReady clears it. Because it is a set, selecting
     * the same option twice keeps only one entry.
     */
    private val selectedOptions = hashSetOf<MctOption>()

    init {
        optionsView.setOptions(mctData.options, mctData.isSingleChoice) { option, isSingleResult ->
            if (isSingleResult) {
                selectedOptions.add(option)
            } else {
                selectedOptions.remove(option)
            }
            when {
                // Single choice ignores the button state and submits right away, so the answer
                // holds whatever the set contains at that moment.
                mctData.isSingleChoice -> {
                    // 单选
                    submitButton.performClick()
                }
                // Multi-choice unlocks submit once at least one option is selected; with
                // none it stays locked.
                selectedOptions.isNotEmpty() -> {
                    // 多选
                    unlockSubmitButton()
                }
                else -> {
                    lockSubmitButton()
                }
            }
        }
        // Moves the button below its own bottom edge only after layout, because before layout its
        // height is 0 and the translation would not move it. animateSubmitIn later slides it back
        // to 0.
        submitButton.onceLayoutThen {
            submitButton.translationY = submitButton.height.toFloat()
            submitButton.visibility = View.INVISIBLE
        }
    }


    /**
     * Entering shows the given options as right, and exiting shows them as wrong, each through the
     * delayed streams below.
     */
    override fun observeEnter(o: List<MctOption>) = submitResult(o)

    override fun observeExit(o: List<MctOption>) = checkResult(o)

    private fun lockSubmitButton() {
        with(submitButton) {
            isEnabled = false
            setText(ExerciseResources.string.submit_premise)
        }
    }

    private fun unlockSubmitButton() {
        with(submitButton) {
            isEnabled = true
            setText(ExerciseResources.string.exercise_submit)
        }
    }

    private fun animateSubmitOut() {
        // Drops the bottom padding so the options stop reserving room for the hidden button.
        // animateSubmitIn restores it to the button height.
        optionsView.setPadding(0, 0, 0, 0)
        submitButton.animate()
            .translationY(submitButton.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The button becomes invisible only after the slide ends, so the motion stays
                    // visible.
                    submitButton.visibility = View.INVISIBLE
                }
            })
            .start()
    }

    private fun animateSubmitIn() {
        optionsView.setPadding(0, 0, 0, submitButton.height)
        submitButton.animate()
            .translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    submitButton.visibility = View.VISIBLE
                }
            })
            .start()
    }

    /**
     * Single choice never shows the button because a tap submits directly. Multi choice shows it
     * locked until something is selected.
     */
    private fun revealSubmitIfNeeded() {
        if (!mctData.isSingleChoice) {
            animateSubmitIn()
            lockSubmitButton()
        }
    }

    /**
     * Completes only when resetWithDelay calls back. toObservable on a Completable emits no
     * Boolean items, only completion.
     */
    override fun observePause(): Observable<Boolean> = Completable.fromEmitter {
        optionsView.resetWithDelay {
            revealSubmitIfNeeded()
            it.onCompleted()
        }
    }.toObservable()

    override fun observeResume(): Observable<Boolean> = Completable.fromEmitter {
        optionsView.rollbackAllWithCallback {
            it.onCompleted()
        }
    }.toObservable()

    /**
     * The 500 ms delay on the main scheduler holds completion back after the right-answer
     * animation, so the next phase starts half a second later.
     */
    fun submitResult(result: List<MctOption>): Observable<Boolean> = Completable.fromEmitter {
        optionsView.showRight(result) {
            it.onCompleted()
        }
    }.delay(500, TimeUnit.MILLISECONDS, Schedulers2.main())
        .toObservable()

    fun checkResult(result: List<MctOption>): Observable<Boolean> =
        Completable.fromEmitter {
            // The flag is true for multi choice or for an empty result. It is false only for
            // single choice with a non-empty result.
            optionsView.showWrong(result, !mctData.isSingleChoice || result.isEmpty()) {
                it.onCompleted()
            }
        }.delay(500, TimeUnit.MILLISECONDS, Schedulers2.main())
            .toObservable()

    /**
     * Marks the options as selected without right or wrong feedback, and completes on the view's
     * callback with no added delay.
     */
    fun submitSelection(result: List<MctOption>): Completable = Completable.fromEmitter {
        optionsView.selectWithNoFeedback(result) {
            it.onCompleted()
        }
    }

    fun commitSelection(result: List<MctOption>): Completable = Completable.fromEmitter {
        optionsView.selectWithNoFeedback(result) {
            it.onCompleted()
        }
    }

    override fun subscribe2(block: (MctOptionAnswer) -> Unit) {
        // Each call replaces the previous listener, so only the latest block receives answers.
        // toList copies the set, so later taps do not change an emitted answer.
        submitButton.setOnClickListener {
            animateSubmitOut()
            block.invoke(MctOptionAnswer(selectedOptions.toList()))
            BehaviorTracker.instance.trackClick(it)
        }
    }

    /**
     * fromCallable is lazy, so the options are enabled only on subscription, not when this method
     * is called.
     */
    override fun observeLoading() = Observable.fromCallable {
        optionsView.enable()
        true
    }

    override fun observeEmpty() = Observable.fromCallable {
        optionsView.disable()
        true
    }

    override fun observeReady(): Observable<Boolean> = Completable.fromEmitter {
        // Cleared before the reset so a previous round's selection cannot leak into the next
        // answer.
        selectedOptions.clear()
        optionsView.resetWithTransition {
            revealSubmitIfNeeded()
            it.onCompleted()
        }
    }.toObservable()

    override fun reset3() {
        // Forces a submit through the subscribe2 listener, which emits the current selection,
        // possibly empty.
        submitButton.performClick()
    }

    override fun observeTimeout(): Observable<Boolean> = Completable.fromEmitter {

        // With question audio plus text or a picture, the options move up to the audio player
        val optionOffset: Float = if (!mctData.questionAudio.isNullOrEmpty()
            && (!mctData.questionTexts.isNullOrEmpty() || !mctData.picture.isNullOrEmpty())
        ) {
            (audioPlayerView.top - optionsView.top).toFloat()
        } else {
            // Example: with the audio top at 100 px and the options top at 400 px, the offset is
            // -300, which lifts the options 300 px. Without that content the options stay in
            // place.
            0f
        }

        submitButton.setText(ExerciseResources.string.next)
        // Scrolls back to the top over 1000 ms. The stream completes only once
        // hideUnmatchedOptions calls back.
        scrollView.smoothScrollToPosition(0, 0, 1000)
        optionsView.animate().translationY(optionOffset).start()
        optionsView.hideUnmatchedOptions(mctData.checkedOptions) {
            it.onCompleted()
        }
    }.toObservable()


    fun refreshOptions() {
        optionsView.highLightRightOptions(mctData.checkedOptions)
    }

}

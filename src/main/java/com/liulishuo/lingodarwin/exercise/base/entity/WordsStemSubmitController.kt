/*
 * Runs a word-stem selection exercise. The learner toggles stems in a container, and the submit
 * button unlocks once more than one stem is picked; a tap then hands the selection to a
 * subscriber. Most lifecycle methods return an Observable that emits true at once, may subscribe
 * to the audio callback's pause or resume stream, and complete only when a container animation
 * reports back. The selectedStems set is shared by the container's click callback, the submit
 * listener and observeReady, which clears it before reshuffling. Nothing reaches a caller until
 * subscribe2 installs the click listener.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordsStemConstraintLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Observable

class WordsStemSubmitController(
    private val callback: AudioPlayerEntity?,
    private val wordsContainer: WordsStemConstraintLayout,
    private val submitButton: BottomSubmitView,
    private val questionTextView: TextView,
    private val stems: List<WordStem>,
    private val guideText: CharSequence,
    private val trText: CharSequence
) : ReactiveState<List<WordStem>>, Transition2<Unit>, Readiness, PlaybackSignals {

    /**
     * Holds the current picks as a set, so removing a stem that was never added has no effect.
     */
    private val selectedStems = hashSetOf<WordStem>()

    init {
        // For example, picking two stems gives size 2 and enables submit; unpicking one drops it
        // to 1 and locks it again.
        wordsContainer.setStems(stems) { stem, isClicked ->
            if (isClicked) {
                selectedStems.add(stem)
            } else {
                selectedStems.remove(stem)
            }
            // Submitting needs more than one selected stem
            setSubmitEnabledWithText(selectedStems.size > 1)
        }

        // Stays hidden until observePause runs the spring show animation.
        questionTextView.visibility = View.INVISIBLE
        questionTextView.text = guideText

        // Once laid out, move the submit button below its own height and hide it
        submitButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height is only known after layout, so the offset is set here; removing the
                // listener first stops later layout passes from pushing the button down again.
                submitButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                submitButton.translationY = submitButton.height.toFloat()
                submitButton.visibility = View.INVISIBLE
            }
        })

        setSubmitEnabledWithText(false)
    }

    /**
     * Enabled and disabled states show different string resources, so the label also tells the
     * learner whether submitting is possible.
     */
    private fun setSubmitEnabledWithText(enabled: Boolean) {
        submitButton.isEnabled = enabled
        submitButton.setText(if (enabled) {
            R.string.exercise_submit
        } else {
            R.string.cc_multi_choice_submit
        })
    }

    /**
     * Visibility changes only when the slide ends, so the button stays visible while it moves off.
     */
    private fun animateSubmitOut() {
        submitButton.animate().translationY(submitButton.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    submitButton.visibility = View.INVISIBLE
                }
            }).start()
    }

    /**
     * Visibility is set when the animation starts, so the slide back to zero offset can be seen.
     */
    private fun animateSubmitIn() {
        submitButton.animate().translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    submitButton.visibility = View.VISIBLE
                }
            }).start()
    }

    override fun observePause(): Observable<Boolean> {
        // Completion waits for the question text animation and then the container's animateIn,
        // while the submit button slides in at the same time.
        return Observable.unsafeCreate {
            it.onStart()
            it.onNext(true)

            callback?.observePause()?.subscribe()

            AnimHelper.animateShow(questionTextView, AnimHelper.getSpringSystem(), Runnable {
                wordsContainer.animateIn {
                    it.onCompleted()
                }
            })

            animateSubmitIn()
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.fromCallable { true }
    }

    /**
     * Each call replaces the previous listener, so only the latest block receives selections, as a
     * list copied from the set in its iteration order.
     */
    override fun subscribe2(block: (List<WordStem>) -> Unit) {
        submitButton.setOnClickListener {
            animateSubmitOut()
            block(selectedStems.toList())
            BehaviorTracker.instance.trackClick(it)
        }
    }

    override fun observeEnter(result: Unit): Observable<Boolean> {
        return Observable.unsafeCreate {
            it.onStart()
            it.onNext(true)

            callback?.observeResume()?.subscribe()

            // Completes only when the container's callback for the selected stems fires.
            wordsContainer.explodeSelected {
                it.onCompleted()
            }
        }
    }

    override fun observeExit(result: Unit): Observable<Boolean> {
        return Observable.unsafeCreate {
            it.onStart()
            it.onNext(true)

            callback?.observeResume()?.subscribe()

            // Completes once the container reports its items hidden.
            wordsContainer.hideItems {
                it.onCompleted()
            }
        }
    }

    override fun observeReady(): Observable<Boolean> {
        return Observable.unsafeCreate {
            it.onStart()
            it.onNext(true)

            callback?.observePause()?.subscribe()

            // The set is emptied before the reshuffle and submit is locked again, so stale picks
            // can't be submitted after a retry.
            selectedStems.clear()
            wordsContainer.resetAndShuffle {
                it.onCompleted()
            }
            animateSubmitIn()
            setSubmitEnabledWithText(false)
        }
    }

    override fun reset3() {
        // Goes through the same path as a real tap: the button slides out and the current
        // selection reaches the subscribed block.
        submitButton.performClick()
    }

    fun revealQuestion(isCorrect: Boolean): Observable<Boolean> {
        return Observable.unsafeCreate {
            it.onStart()
            it.onNext(true)

            callback?.observeResume()?.subscribe()

            wordsContainer.applyCorrectState()
            // Replaces the guide text shown so far with trText.
            questionTextView.text = trText

            // revealAnswers gets 100 for a correct answer and 600 otherwise, and the Observable
            // completes when it calls back.
            wordsContainer.revealAnswers(if (isCorrect) {
                100L
            } else {
                600L
            }) {
                it.onCompleted()
            }
        }
    }

    override fun observeLoading(): Observable<Boolean> {
        return Observable.fromCallable {
            // Loading enables the container and empty disables it; each emits a single true.
            wordsContainer.isEnabled = true
            true
        }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.fromCallable {
            wordsContainer.isEnabled = false
            true
        }
    }

    fun resetWords() {
        // Delegates to the container, leaving selectedStems untouched here.
        wordsContainer.clickCorrectStems()
    }
}

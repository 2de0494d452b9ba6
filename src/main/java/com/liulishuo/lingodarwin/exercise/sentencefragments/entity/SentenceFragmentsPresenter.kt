/*
 * Connects the sentence fragments layout and its bottom submit button to the exercise's lifecycle
 * interfaces. Most lifecycle calls are handed straight to a layout Observable. The init block
 * watches whether every fragment is selected. When all are selected, the unselected area expands
 * and the submit button slides up. Otherwise the area collapses and the button slides away.
 * Tapping submit, or calling reset3, makes the layout produce an answer. That answer reaches the
 * block given to subscribe2.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.entity

import android.view.View
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.sentencefragments.SentenceFragmentsData
import com.liulishuo.lingodarwin.exercise.sentencefragments.widget.SentenceFragmentsLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable
import rx.functions.Action1

class SentenceFragmentsPresenter(
    private val data: SentenceFragmentsData,
    private val layout: SentenceFragmentsLayout,
    private val submitView: BottomSubmitView
) : ReactiveState<Answer>, Transition2<Boolean>, Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Only read by exitLayout, which passes it to playExit. It starts false until setSubmitEnabled
     * is called.
     */
    private var submitEnabled = false

    init {
        layout.observeFullSelection()
            .observeOn(Schedulers2.main())
            .subscribe(Action1 {
                if (it) {
                    // merge runs the expand and the slide-in together; the result is subscribed
                    // only to start them.
                    Completable.merge(layout.expandUnselectedArea(), showSubmitView()).subscribe()
                } else {
                    Completable.merge(hideSubmitView(), layout.collapseUnselectedArea()).subscribe()
                }
            }, ErrorLogger.LOG_ERROR)

        // The click makes the layout emit an answer, then collapses the area and hides the button
        // at the same time.
        submitView.setOnClickListener { v ->
            layout.onAnswer()
            Completable.merge(layout.collapseUnselectedArea(), hideSubmitView()).subscribe()
            BehaviorTracker.instance.trackClick(v)
        }
    }

    override fun observeEnter(expected: Boolean): Observable<Boolean> =
        enterLayout(expected)

    override fun observeExit(expected: Boolean): Observable<Boolean> =
        exitLayout(expected)

    fun setSubmitEnabled(enabled: Boolean) {
        this.submitEnabled = enabled
    }

    /**
     * Pausing is where fragments get bound and shown, so showSentences must run before the flow's
     * entrance.
     */
    override fun observePause(): Observable<Boolean> {
        // Fragments and their index order come from data, and are bound before the flow-reset
        // animation's Observable is returned.
        layout.showSentences(data.fragments, data.indexes)
        return layout.animateFlowReset().toObservable()
    }

    private fun showSubmitView(): Completable {
        // Visibility is read when this method is called, not when the Completable is subscribed.
        // hideSubmitView instead defers its check.
        val result = if (submitView.visibility == View.VISIBLE) {
            Completable.complete()
        } else {
            Completable.fromEmitter { emitter ->
                submitView.visibility = View.VISIBLE
                // Places the button one full measured height below its resting spot before
                // springing it back. This is the same offset that hideSubmitView treats as hidden.
                submitView.translationY = submitView.measuredHeight.toFloat()
                SpringAnimator2.create(AnimHelper.getSpringSystem())
                    .fromTranslationY(submitView.measuredHeight)
                    .target(submitView)
                    .springConfig(500, 45, 0.0)
                    .onEnd(CompleteRunnable(emitter))
                    .animateTo(1.0)
            }
        }

        return result
    }

    private fun hideSubmitView(): Completable =
        Completable.defer {
            if (submitView.visibility == View.VISIBLE) {
                Completable.fromEmitter { emitter ->
                    if (submitView.translationY == submitView.measuredHeight.toFloat()) {
                        emitter.onCompleted()
                    } else {
                        SpringAnimator2.create(AnimHelper.getSpringSystem())
                            .toTranslationY(submitView.measuredHeight)
                            .target(submitView)
                            .springConfig(500, 45, 0.0)
                            .onEnd(Runnable {
                                // INVISIBLE rather than GONE keeps the view laid out, so
                                // measuredHeight stays usable for the next slide-in.
                                submitView.visibility = View.INVISIBLE
                                emitter.onCompleted()
                            })
                            .animateTo(1.0)
                    }
                }
            } else {
                Completable.complete()
            }
        }

    override fun observeResume(): Observable<Boolean> {
        // Emits a single false, with no layout work on resume.
        return Observable.just(false)
    }

    override fun subscribe2(block: (Answer) -> Unit) {
        // The block is called through the layout's answer listener, which fires after onAnswer
        // from the submit click.
        layout.setOnAnswerListener(block)
    }

    fun exitLayout(shouldExit: Boolean): Observable<Boolean> =
        layout.playExit(submitEnabled)

    fun enterLayout(shouldEnter: Boolean): Observable<Boolean> =
        layout.scrollToTopAndHide()

    override fun observeLoading(): Observable<Boolean> = layout.enableAnswering()

    override fun observeEmpty(): Observable<Boolean> = layout.disableOperate()

    override fun observeReady(): Observable<Boolean> = layout.resetSentences()

    /**
     * On timeout the layout shows the text of the expected answer.
     */
    override fun observeTimeout(): Observable<Boolean> = layout.showSentenceText(data.answer)

    override fun reset3() {
        // Runs the same click listener as a user tap: it produces an answer, collapses and hides,
        // and logs the click.
        submitView.performClick()
    }

}

/*
 * Adapts the cloze-and-choice view to the exercise state machine by wrapping each view action in
 * an Observable<Boolean>. Most of these observables act only when subscribed. They then call the
 * view and emit once the view's callback runs, so each state step waits on the view's animation.
 * Transition results go to showWrongBlanks on enter and to highlightWrongBlanks on exit. Answers
 * flow back through the block given to subscribe2.
 */
package com.liulishuo.lingodarwin.exercise.cloze.presenter

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.cloze.ResultCallback2
import com.liulishuo.lingodarwin.exercise.cloze.widget.ClozeAndChoiceAreaView
import com.liulishuo.lingodarwin.exercise.cloze.widget.ClozeWordView

import rx.Observable

class ClozePresenter(private val clozeView: ClozeAndChoiceAreaView) : ReactiveState<Answer.StringListAnswer>,
        Transition2<List<Int>>, Readiness, PlaybackSignals, TimeoutSignal {
    /**
     * Entering with a result list reuses checkAnswer, so the emitted Boolean is whatever the view
     * reports through its callback.
     */
    override fun observeEnter(result: List<Int>): Observable<Boolean> = checkAnswer(result)
    override fun observeExit(result: List<Int>): Observable<Boolean> = showAnswer(result)

    /**
     * 数据
     */
    fun setData(data: List<ClozeWordView.ClozeWord>) {
        clozeView.setData(data)
    }

    /**
     * The block goes straight to the view, so answers reach the caller only when the view invokes
     * it.
     */
    override fun subscribe2(block: (Answer.StringListAnswer) -> Unit) {
        clozeView.setOnAnswerBlock(block)
    }

    override fun forceSubmit() {
        clozeView.revealAnswers()
    }

    /**
     * Emits true only after the view's reset calls back; if that Runnable never runs, the stream
     * never completes.
     */
    override fun observePause(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.resetWithCallback(Runnable {
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    /**
     * Resume needs no view work, so it emits false at once and completes.
     */
    override fun observeResume(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun observeTimeout(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.clearClozeAnimation(Runnable {
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    /**
     * The view is enabled synchronously before true is emitted, so subscribers see an enabled
     * view.
     */
    override fun observeLoading(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.enable()
            subscriber.onNext(true)
            subscriber.onCompleted()
        }
    }

    /**
     * Unlike loading, true is emitted before disable, so a subscriber handling onNext
     * synchronously runs while the view is still enabled.
     */
    override fun observeEmpty(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            subscriber.onNext(true)
            clozeView.disable()
            subscriber.onCompleted()
        }
    }

    override fun observeReady(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.restart(Runnable {
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    /**
     * The value and the completion come from separate callbacks. onNext fires from the
     * ResultCallback2 and onCompleted from the Runnable, so the view decides both when the value
     * arrives and when the stream ends.
     */
    fun checkAnswer(result: List<Int>): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.showWrongBlanks(result, object : ResultCallback2<Boolean> {
                override fun onComplete(result: Boolean) {
                    emitResult(result)
                }

                private fun emitResult(result: Boolean) {
                    subscriber.onNext(result)
                }
            }, Runnable {
                subscriber.onCompleted()
            })
        }
    }

    /**
     * Mirrors checkAnswer but passes the indices to highlightWrongBlanks; this backs observeExit.
     */
    fun showAnswer(result: List<Int>): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            clozeView.highlightWrongBlanks(result, object : ResultCallback2<Boolean> {
                override fun onComplete(result: Boolean) {
                    emitResult(result)
                }

                private fun emitResult(result: Boolean) {
                    subscriber.onNext(result)
                }
            }, Runnable {
                subscriber.onCompleted()
            })
        }
    }
}

package com.liulishuo.lingodarwin.exercise.number.gridoption

import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.number.widget.NumberGridOptionView
import rx.Observable

class NumberGridOptionPresenter(private val gridView: NumberGridOptionView, private val numberShowText: TextView) : ReactiveState<Answer>, Transition2<Any?>, Readiness, PlaybackSignals {
    /**
     * The choice is the answered option's id: a right one is shown as correct, a wrong one fades.
     * Each emits a single true and completes when the grid's callback runs.
     */
    override fun observeEnter(value: Any?): Observable<Boolean> = fromCallback { gridView.showCorrectAnswer(value as? Int, it) }

    override fun observeExit(value: Any?): Observable<Boolean> = fromCallback { gridView.animateOption(value as? Int, it) }

    fun setData(data: List<Option>) = gridView.setData(data)

    /** The rocket marks the right option. */
    fun selectOption(id: Int) {
        gridView.setOptionCorrectBackground(id)
    }

    /** Shows the grid and flips its options to their numbers. */
    override fun observePause(): Observable<Boolean> = fromCallback { gridView.show(it) }

    /**
     * Only one answer callback is kept by the grid view; calling again replaces the earlier
     * subscription.
     */
    override fun subscribe2(block: (Answer) -> Unit) {
        gridView.setOnAnswerCallBack(block)
    }

    override fun observeResume(): Observable<Boolean> = Observable.just(true)

    override fun observeLoading(): Observable<Boolean> = Observable.fromCallable {
        gridView.unlockInput()
        true
    }

    override fun observeEmpty(): Observable<Boolean> = Observable.fromCallable {
        gridView.lockInput()
        true
    }

    /** A retry shuffles the options to other cells. */
    override fun observeReady(): Observable<Boolean> = fromCallback { gridView.reshuffleAfterFlip(it) }

    /** The teacher's response: the right option moves under the number, the others hide. */
    fun highlightNumber(id: Int): Observable<Boolean> = fromCallback { gridView.hideOtherOptions(id, numberShowText, it) }

    private fun fromCallback(call: (Runnable) -> Unit): Observable<Boolean> = Observable.unsafeCreate<Boolean> {
        it.onStart()
        call(Runnable {
            it.onNext(true)
            it.onCompleted()
        })
    }
}

package com.liulishuo.lingodarwin.exercise.number.gridoption

import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.number.widget.NumberGridOptionView
import rx.Observable

class NumberGridOptionPresenter(private val gridView: NumberGridOptionView, private val numberShowText: TextView) : ReactiveState<AnswerResult>, Transition2, Readiness, PlaybackSignals {
    /**
     * The choice must be a Number; any other type throws ClassCastException, and fractional values
     * are truncated by toInt, so 2.9 selects 2.
     */
    override fun observeEnter(choice: Any): Observable<Boolean> = selectNumber((choice as Number).toInt())

    override fun observeExit(choice: Any): Observable<Boolean> = deselectNumber((choice as Number).toInt())

    /**
     * Emits a single true and completes only when the grid's select callback fires; if that
     * callback never runs, subscribers never complete.
     */
    fun selectNumber(number: Int) = Observable.unsafeCreate<Boolean> {
        it.onStart()
        gridView.selectNumber(number) {
            it.onNext(true)
            it.onCompleted()
        }
    }

    fun deselectNumber(number: Int) = Observable.unsafeCreate<Boolean> {
        gridView.deselectNumber(number) {
            // onStart runs only inside the callback here, after the grid finishes deselecting,
            // unlike selectNumber where it runs before the grid call.
            it.onStart()
            it.onNext(true)
            it.onCompleted()
        }
    }

    fun setData(data: List<Option>) = gridView.setData(data)

    fun selectIndex(index: Int) {
        gridView.selectIndex(index)
    }

    /**
     * Completes only after the grid's pause callback runs; resume needs no such wait and emits
     * true at once.
     */
    override fun observePause(): Observable<Boolean> = Observable.unsafeCreate<Boolean> {
        gridView.pause {
            it.onStart()
            it.onNext(true)
            it.onCompleted()
        }
    }

    /**
     * Only one answer callback is kept by the grid view; calling again replaces the earlier
     * subscription.
     */
    override fun subscribe2(subscription: (AnswerResult) -> Unit) {
        gridView.setOnAnswerCallBack(subscription)
    }

    override fun observeResume(): Observable<Boolean> = Observable.just(true)

    /**
     * Loading and empty finish synchronously because showLoading and showEmpty take no completion
     * callback.
     */
    override fun observeLoading(): Observable<Boolean> = Observable.unsafeCreate<Boolean> {
        it.onStart()
        gridView.showLoading()
        it.onNext(true)
        it.onCompleted()
    }

    override fun observeEmpty(): Observable<Boolean> = Observable.unsafeCreate<Boolean> {
        it.onStart()
        gridView.showEmpty()
        it.onNext(true)
        it.onCompleted()
    }

    override fun observeReady(): Observable<Boolean> = Observable.unsafeCreate<Boolean> {
        it.onStart()
        gridView.showReady {
            it.onNext(true)
            it.onCompleted()
        }
    }

    fun highlightNumber(number: Int) = Observable.unsafeCreate<Boolean> {
        it.onStart()
        gridView.highlightNumber(number, numberShowText) {
            it.onNext(true)
            it.onCompleted()
        }
    }
}

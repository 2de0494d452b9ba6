/*
 * Exposes one match option view as Rx state, transition and playback signals. Each signal runs a
 * view action and emits a single true, mostly after the view reports the action done. Loading and
 * empty toggle whether the view is enabled, enter and exit highlight or fade the button for a
 * value, ready resets the view, pause slides it out, and timeout selects the button for the stored
 * answer. Answer taps reach the caller through subscribe2.
 */
package com.liulishuo.lingodarwin.exercise.match.presenter

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.match.widget.MatchOptionView

import rx.Emitter
import rx.Observable

/**
 * answer is read only on timeout, where it picks the button to select.
 */
@Suppress("MagicNumber", "TooManyFunctions")
class MatchOptionPresenter(
    private val optionView: MatchOptionView,
    private val answer: Boolean
) : ReactiveState<Boolean>,
    Transition2<Boolean>,
    Readiness,
    PlaybackSignals,
    TimeoutSignal {

    override fun observePause(): Observable<Boolean> =
        Observable.create<Boolean>({
            optionView.slideOut {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)

    /**
     * Emits true immediately with no view work, unlike the other signals that wait on a view
     * callback.
     */
    override fun observeResume(): Observable<Boolean> = Observable.just(true)

    /**
     * The block goes straight to the view, so this presenter keeps no reference to it.
     */
    override fun subscribe2(block: (Boolean) -> Unit) =
        optionView.setOnAnswerBlock(block)

    /**
     * Enabling happens synchronously on subscribe, so true is emitted at once; observeEmpty
     * mirrors this by disabling.
     */
    override fun observeLoading(): Observable<Boolean> {
        return Observable.create<Boolean>({
            optionView.isEnabled = true
            it.onNext(true)
            it.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.create<Boolean>({
            optionView.isEnabled = false
            it.onNext(true)
            it.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeReady(): Observable<Boolean> =
        Observable.create<Boolean>({
            optionView.resetAndRun {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)

    override fun observeEnter(value: Boolean): Observable<Boolean> =
        Observable.create<Boolean>({
            optionView.highlightButton(value) {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)

    override fun observeExit(value: Boolean): Observable<Boolean> =
        Observable.create<Boolean>({
            optionView.fadeButton(value) {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)

    override fun observeTimeout(): Observable<Boolean> =
        Observable.create<Boolean>({
            optionView.selectButton(answer) {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)
}

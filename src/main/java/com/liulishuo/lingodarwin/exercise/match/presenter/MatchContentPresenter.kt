/*
 * Turns the match content view and its tip text into Rx lifecycle signals, each emitting a single
 * true and completing once its view action has finished. Pause stops the tip's springs and waits
 * for the content show animation, resume dismisses the content synchronously, ready waits for the
 * dismiss callback, and timeout completes at once without emitting.
 */
package com.liulishuo.lingodarwin.exercise.match.presenter

import android.widget.TextView

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.match.widget.MatchContentView
import com.liulishuo.lingodarwin.ui.animation.springSystem
import com.liulishuo.lingodarwin.ui.animation.stopSprings

import rx.Completable
import rx.Emitter
import rx.Observable

@Suppress("TooManyFunctions")
class MatchContentPresenter(
    private val contentView: MatchContentView,
    private val tipView: TextView
) : Readiness,
    PlaybackSignals,
    TimeoutSignal {

    fun setData(data: Option) {
        contentView.setData(data)
    }

    /**
     * unsafeCreate adds no safe-subscriber wrapper, so onStart is called by hand and the value
     * arrives only from the show animation's end callback.
     */
    override fun observePause(): Observable<Boolean> =
        Observable.unsafeCreate { subscriber ->
            subscriber.onStart()

            tipView.stopSprings(springSystem)

            contentView.showAnimated {
                subscriber.onNext(true)
                subscriber.onCompleted()
            }
        }

    override fun observeResume(): Observable<Boolean> =
        Observable.unsafeCreate { subscriber ->
            subscriber.onStart()

            contentView.dismiss()

            subscriber.onNext(true)
            subscriber.onCompleted()
        }

    /**
     * Emits only when the view fires its dismiss callback; DROP discards the single value if
     * downstream has not requested it yet.
     */
    override fun observeReady(): Observable<Boolean> =
        Observable.create<Boolean>({
            contentView.runDismissCallback {
                it.onNext(true)
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)

    /**
     * Completes with no item, so subscribers see only onCompleted.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.complete().toObservable<Boolean>()
    }
}

/*
 * Binds a list of Option data to a TextOptionsGroupLayout and exposes its animations and selection
 * state as Rx streams. Construction adds every option, moves the options off screen and disables
 * them. observeReady shuffles them, observePause animates them in, and observeLoading and
 * observeEmpty toggle whether they can be tapped. The user's pick reaches the subscribe2 callback
 * as an OptionAnswer. selectOption, deselectOption, resetOption and playFeedbackAnimation look
 * options up by id and complete when the view's animation callback fires.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextOptionsGroupLayout
import rx.Completable
import rx.Observable

class OptionsEntity(
    private val data: List<Option>,
    private val entityView: TextOptionsGroupLayout,
    private val centerLineView: View,
    private val onGetTrOffset: () -> Int = { 0 },
) : ReactiveState<Answer.OptionAnswer>,
    Transition2<Any>,
    Readiness,
    PlaybackSignals {

    init {
        data.forEach { optionData ->
            entityView.addOption(optionData)
        }
        entityView.bindOptions()
        // Options start off screen and disabled, so nothing can be tapped until observePause and
        // observeLoading run.
        entityView.moveChildrenOffScreen()
        entityView.setOptionsEnabled(false)
    }

    override fun observeEnter(input: Any): Observable<Boolean> {
        // input is a numeric option id; any Number type works because toInt narrows it, so 3.0
        // becomes 3.
        return selectOption((input as Number).toInt())
    }

    override fun observeExit(input: Any): Observable<Boolean> {
        return deselectOption((input as Number).toInt())
    }

    override fun observePause(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            // true is emitted before the in-animation starts, and completion waits for the
            // animation's end callback.
            subscriber.onNext(true)
            entityView.visibility = View.VISIBLE
            entityView.animateOptionsIn(Runnable { subscriber.onCompleted() })
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun subscribe2(block: (value: Answer.OptionAnswer) -> Unit) {
        entityView.setListener(object : TextOptionsGroupLayout.OptionSelectListener {
            override fun onOptionSelected(option: Option?) {
                // A null option maps to id -1, so the callback always gets an answer.
                val result = Answer.OptionAnswer(option?.id ?: -1)
                block.invoke(result)
            }
        })
    }

    fun selectOption(optionId: Int): Observable<Boolean> {
        // Completable.toObservable emits no items, only completion, so subscribers to this
        // Observable<Boolean> never get a value. The id lookup runs at subscription, and an
        // unknown id passes null to the view.
        return Completable.fromEmitter { emitter ->
            val option = data.find { it.id == optionId }
            entityView.applySelection(option) { emitter.onCompleted() }
        }.toObservable()
    }

    fun deselectOption(optionId: Int): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            val option = data.find { it.id == optionId }
            entityView.highlightOption(option) { emitter.onCompleted() }
        }.toObservable()
    }

    override fun observeLoading(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            entityView.setOptionsEnabled(true)
            // Completes without emitting a value, so completion alone signals that the options are
            // enabled.
            subscriber.onCompleted()
        }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            entityView.setOptionsEnabled(false)
            subscriber.onCompleted()
        }
    }

    override fun observeReady(): Observable<Boolean> {
        // Completes when the shuffle callback fires.
        return Observable.unsafeCreate { subscriber ->
            entityView.shuffleChildren { subscriber.onCompleted() }
        }
    }

    fun playFeedbackAnimation(isRight: Boolean, choiceId: Int): Completable {
        return Completable.fromEmitter { emitter ->
            val choice = data.find { it.id == choiceId }
            // Distance between the options and the center line, minus the extra offset
            val centerY = entityView.top - centerLineView.bottom - onGetTrOffset.invoke()
            // For example, top 800, center line bottom 300 and offset 40 give centerY 460. The
            // result animation starts after a 120 ms delay, and the Completable finishes when it
            // ends.
            entityView.postDelayed({
                entityView.animateResult(isRight, choice, true, centerY) { emitter.onCompleted() }
            }, 120)
        }
    }

    fun resetOption(optionId: Int): Completable {
        // Unlike selectOption, the lookup here happens when resetOption is called, not on
        // subscription.
        val option = data.find { it.id == optionId }
        return Completable.fromEmitter { emitter ->
            entityView.applyHighlight(option) { emitter.onCompleted() }
        }
    }

    fun highlightOption(optionId: Int) {
        // Applies the selection alpha at once with no completion signal, and an unmatched id
        // yields null.
        val option = data.find { it.id == optionId }
        entityView.applySelectionAlpha(option)
    }

}

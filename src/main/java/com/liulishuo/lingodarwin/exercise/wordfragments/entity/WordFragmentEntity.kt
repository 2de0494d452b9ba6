/*
 * Drives a word-fragments question through the result word view and the options layout. On
 * construction the fragments go to the options layout, and the result view is linked to that
 * layout. Answers reach the listener given to subscribe through the view's answerCallback. Each
 * observable method wraps one view action: ready resets the view, loading and empty switch input
 * on and off, enter plays the correct feedback together with the audio resume, and exit waits for
 * the next render.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer.StringListAnswer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentOptionsLayout
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentResultWordView
import rx.Emitter
import rx.Observable
import rx.functions.Func2

class WordFragmentEntity(
    private val resultWordView: WordFragmentResultWordView,
    wordFragments: List<String>,
    optionsLayout: WordFragmentOptionsLayout,
    private val audioPlayerEntity: AudioPlayerEntity
) : ReactiveState<StringListAnswer>, Transition2<String>, Readiness {

    init {
        optionsLayout.options = wordFragments
        resultWordView.setOptionsLayout(optionsLayout)
    }

    override fun observeEnter(result: String): Observable<Boolean> {
        return audioPlayerEntity
            .observeResume()
            .zipWith(
                Observable.create<Boolean>({
                    it.onNext(true)
                    resultWordView.showCorrectFeedback {
                        it.onCompleted()
                    }
                }, Emitter.BackpressureMode.DROP),

                Func2<Boolean, Boolean, Boolean> { o1, o2 ->
                    o1 && o2
                }
            )
    }

    override fun observeExit(result: String): Observable<Boolean> {
        // Emits true and completes only after the view's post-render callback runs, so observers
        // resume once the view has drawn.
        return Observable.unsafeCreate {
            resultWordView.postAfterRender {
                it.onNext(true)
                it.onCompleted()
            }
        }
    }

    fun showRightAnswer(rightAnswer: String) {
        resultWordView.text = rightAnswer
        resultWordView.applyCorrectColor()
    }

    override fun forceSubmit() {
        resultWordView.forceSubmit()
    }

    override fun subscribe(block: (StringListAnswer) -> Unit) {
        // Only one listener is held; each call replaces the previous callback.
        resultWordView.answerCallback = block
    }

    override fun observeReady(): Observable<Boolean> {
        // Emits no value, only completion, and only after the reset callback runs.
        return Observable.create<Boolean>({
            resultWordView.reset {
                it.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeLoading(): Observable<Boolean> {
        // Emits true before enabling input, then completes; nothing changes until it is
        // subscribed.
        return Observable.unsafeCreate {
            it.onNext(true)
            resultWordView.setInputEnabled(true)
            it.onCompleted()
        }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.unsafeCreate {
            it.onNext(true)
            resultWordView.setInputEnabled(false)
            it.onCompleted()
        }
    }
}

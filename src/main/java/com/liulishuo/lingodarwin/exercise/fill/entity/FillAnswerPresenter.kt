/*
 * Connects a fill-in answer area view to the exercise's reactive state interfaces. Each observe
 * method returns an Observable with DROP backpressure that emits true at once, then completes
 * either immediately or when the view's callback fires, so subscribers wait on view animations and
 * resets. Answers take one of two routes. The handler from subscribe2 passes the AnswerDetail
 * texts to the given block. reset3 installs a handler that passes them to resultBlock and then
 * submits.
 */
package com.liulishuo.lingodarwin.exercise.fill.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer.StringListAnswer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.fill.widget.FillAnswerAreaView
import rx.Emitter
import rx.Observable

class FillAnswerPresenter(
    private val fillAnswerAreaView: FillAnswerAreaView
) : ReactiveState<StringListAnswer>,
    Transition2<List<Int>>,
    Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Stays null until setResultBlock runs; if reset3's handler fires while it is null, the answer
     * is dropped by the safe call.
     */
    private var resultBlock: ((StringListAnswer) -> Unit)? = null

    override fun observeEnter(result: List<Int>): Observable<Boolean> {
        return validateAnswers(result)
    }

    override fun observeExit(result: List<Int>): Observable<Boolean> {
        return validateOptions(result)
    }

    fun setData(data: FillAnswerAreaView.ClickAndDragInfo) {
        fillAnswerAreaView.setData(data)
    }

    /**
     * Emits true at once, but completion waits on two nested view callbacks: animateOut starts
     * only after resetAfterLayout calls back.
     */
    override fun observePause(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        // Completes only after the area is reset and has animated in.
        fillAnswerAreaView.resetAfterLayout {
            fillAnswerAreaView.animateOut {
                it.onCompleted()
            }
        }
    }, Emitter.BackpressureMode.DROP)

    override fun subscribe2(block: (StringListAnswer) -> Unit) {
        // Keeps only each AnswerDetail's text, in the view's order, and builds a StringListAnswer
        // from those texts for block.
        fillAnswerAreaView.setResultHandler({ answerList: ArrayList<AnswerDetail>, allAnswerRight: Boolean ->
            val answers = mutableListOf<String>()
            answerList.forEach { answerDetail ->
                answers.add(answerDetail.text)
            }
            block.invoke(StringListAnswer(answers))
        })
    }

    fun setResultBlock(block: (StringListAnswer) -> Unit) {
        resultBlock = block
    }

    /**
     * The handler must be set before submitAnswer is called; its answer carries an extra true
     * argument, unlike the one built in subscribe2.
     */
    override fun reset3() {
        fillAnswerAreaView.setResultHandler({ answerList: ArrayList<AnswerDetail>, allAnswerRight: Boolean ->
            val answers = mutableListOf<String>()
            answerList.forEach { answerDetail ->
                answers.add(answerDetail.text)
            }
            resultBlock?.invoke(StringListAnswer(answers, true))
        })
        fillAnswerAreaView.submitAnswer()
    }

    override fun observeReady(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.resetAnswers {
            it.onCompleted()
        }
    }, Emitter.BackpressureMode.DROP)

    override fun observeTimeout(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.setAllOptionsInSubjectToRight {
            it.onCompleted()
        }
    }, Emitter.BackpressureMode.DROP)

    /**
     * Backs observeEnter and completes when the feedback animation ends; validateOptions does the
     * same for observeExit.
     */
    fun validateAnswers(result: List<Int>): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.playFeedbackAnim {
            it.onCompleted()
        }
    }, Emitter.BackpressureMode.DROP)

    override fun observeResume(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        it.onCompleted()
    }, Emitter.BackpressureMode.DROP)

    /**
     * Unlocks input and completes synchronously, right after the single true.
     */
    override fun observeLoading(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.unlockInput()
        it.onCompleted()
    }, Emitter.BackpressureMode.DROP)

    fun validateOptions(result: List<Int>): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.playFeedbackAnim {
            it.onCompleted()
        }
    }, Emitter.BackpressureMode.DROP)

    /**
     * Locks input and completes synchronously, mirroring observeLoading.
     */
    override fun observeEmpty(): Observable<Boolean> = Observable.create({
        it.onNext(true)
        fillAnswerAreaView.lockInput()
        it.onCompleted()
    }, Emitter.BackpressureMode.DROP)

    fun setNextAction(nextAction: () -> Unit) {
        // When nextAction runs is decided by the view's re-layout.
        fillAnswerAreaView.reLayoutAnswerArea(nextAction)
    }
}

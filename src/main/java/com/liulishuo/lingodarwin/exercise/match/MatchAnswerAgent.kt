/*
 * Turns each boolean the answer area emits into a match answer, and switches the area to its
 * loading or empty state as answering starts and stops. The subscription in init is made at
 * construction, so every emitted value is submitted. forceSubmitCompletable instead submits an
 * empty answer when run, and MatchAgent grades that as incorrect.
 */
package com.liulishuo.lingodarwin.exercise.match

import android.annotation.SuppressLint
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import rx.Completable

@SuppressLint("CheckResult")
internal class MatchAnswerAgent(
    private val answerArea: ReactiveState<Boolean>,
    h: SoundEffectManager?

) : AnsweringAgent(answerArea, h) {
    override val name = "match_answer_agent"

    init {
        answerArea.subscribe { isMatched ->
            submitAnswer(Answer.MatchAnswer(isMatched))
        }
    }

    override fun onAnswerStart() {
        answerArea.observeLoading().subscribe(BaseSubscriber<Boolean>())
    }

    override fun onAnswerStop() {
        ExerciseLogger.log("MatchFragment", "stopAnswering")
        answerArea.observeEmpty().subscribe(BaseSubscriber<Boolean>())
    }

    override fun forceSubmitCompletable(): Completable =
            Completable.fromAction {
                submitAnswer(Answer.Empty())
            }
}

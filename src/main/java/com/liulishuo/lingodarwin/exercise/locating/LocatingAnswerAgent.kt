/*
 * Turns selections on a LocatingView into answers for the answering stage. Each selected value is
 * submitted as an option answer. Loading and empty states are triggered when answering starts and
 * stops, and a forced submit sends an empty answer.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.locating.view.LocatingView
import rx.Completable

internal class LocatingAnswerAgent(
    private val locatingEntity: LocatingView,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(locatingEntity, soundEffectManager) {

    override val name: String
        get() = "locating_answer_agent"

    init {
        // The listener is registered in the initializer, so it is in place for the agent's whole
        // life rather than only between onAnswerStart and onAnswerStop.
        locatingEntity.subscribe {
            submitAnswer(Answer.OptionAnswer(it))
        }
    }

    override fun onAnswerStart() {
        locatingEntity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        locatingEntity.observeEmpty().subscribe()
    }

    override fun forceSubmitCompletable(): Completable {
        // Nothing is submitted until the returned Completable is subscribed. LocatingJudgeAgent
        // grades the resulting Answer.Empty as incorrect.
        return Completable.fromAction {
            submitAnswer(Answer.Empty())
        }
    }
}

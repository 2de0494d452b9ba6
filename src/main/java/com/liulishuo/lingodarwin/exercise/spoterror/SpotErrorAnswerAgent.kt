/*
 * Bridges the spot-error entity to the answering base class. Every value the entity emits through
 * subscribe2 is submitted wrapped in a SpotErrorAnswer, and the answer start and stop hooks switch
 * the entity to its loading and empty states.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.spoterror.entity.SpotErrorEntity
import rx.Completable

internal class SpotErrorAnswerAgent(private val entity: SpotErrorEntity,
                                    soundEffectManager: SoundEffectManager) : AnsweringAgent(entity, soundEffectManager) {

    override val name = "spot_error_answer_agent"

    init {
        entity.subscribe2 {
            submitAnswer(Answer.SpotErrorAnswer(it))
        }
    }

    override fun onAnswerStart() {
        entity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        entity.observeEmpty().subscribe()
    }

    /**
     * fromAction delays the empty submission until the returned Completable is subscribed.
     */
    override fun forceSubmitCompletable(): Completable {
        return Completable.fromAction {
            submitAnswer(Answer.Empty())
        }
    }
}

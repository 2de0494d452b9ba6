/*
 * Links the bubble word selector to the answering flow. Every submission from the
 * WordsStemSubmitController becomes a WordStemAnswer of the chosen texts and goes through
 * ActivityAgent.submitAnswer. Starting and stopping an answer drive the controller's loading and
 * empty states.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager

class BubbleAnswerAgent(
    private val answerEntity: WordsStemSubmitController,
    playerEntity: AudioPlayerEntity,
    soundEffectManager: SoundEffectManager
) : ActivityAgent(playerEntity, answerEntity, soundEffectManager) {

    override val name: String = "bubble_answer_agent"

    init {
        // The subscription is made once, when the agent is built, and lasts for the agent's
        // lifetime.
        answerEntity.subscribe {
            val answer = WordStemAnswer(it.map { it.text })
            super.submitAnswer(answer)
        }
    }

    override fun onAnswerStart() {
        super.onAnswerStart()
        answerEntity.observeLoading()
            .toCompletable()
            .retryByTrigger()
    }

    override fun onAnswerStop() {
        super.onAnswerStop()
        answerEntity.observeEmpty()
            .toCompletable()
            .retryByTrigger()
    }
}

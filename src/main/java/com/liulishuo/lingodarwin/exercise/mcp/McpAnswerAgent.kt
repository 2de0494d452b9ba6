/*
 * Passes options chosen in McpOptionsEntity into the base answering flow. It also switches the
 * entity to its loading state when answering starts and to its empty state when answering stops.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent

class McpAnswerAgent(
    private val optionsEntity: McpOptionsEntity,
    soundEffectManager: SoundEffectManager
) : AnsweringAgent(optionsEntity, soundEffectManager) {

    override val name: String = "mcp_answer_agent"

    init {
        // Subscribing in init means every selection the entity emits is submitted for the agent's
        // whole lifetime, before anything is logged.
        optionsEntity.subscribe {
            super.submitAnswer(it)
            ExerciseLogger.debug("McpFragment", "onAnswer -> $it")
        }
    }

    override fun onAnswerStart() {
        optionsEntity.observeLoading()
            .subscribeWithLog()
    }

    override fun onAnswerStop() {
        optionsEntity.observeEmpty()
            .subscribeWithLog()
    }
}

/*
 * Connects the sequence view to the answering framework. At construction it registers a callback
 * that turns each option list the view emits into a TextSequenceAnswer and submits it. Answer
 * start and stop switch the view to its loading or empty state.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView

class TextSequenceAnswerAgent(private val entity: TextSequenceView, soundEffectManager: SoundEffectManager?) : AnsweringAgent(entity, soundEffectManager) {
    override val name: String = "text_sequence_answer_agent"

    override fun onAnswerStart() {
        ExerciseLogger.d("TextSequenceFragment", "startAnswering")
        // The returned subscription is not kept, so this answering agent cannot cancel the view's
        // loading stream.
        entity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.d("TextSequenceFragment", "stopAnswering")
        entity.observeEmpty().subscribe()
    }

    init {
        // Registered in init, so any list the view emits after construction reaches submitAnswer,
        // whether or not answering has started.
        entity.subscribe2 {
            super.submitAnswer(TextSequenceAnswer(it))
        }
    }
}

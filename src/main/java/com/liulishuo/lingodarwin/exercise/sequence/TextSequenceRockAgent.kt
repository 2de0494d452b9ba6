package com.liulishuo.lingodarwin.exercise.sequence

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.RockAgent
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView

/**
 * Rock agent for the text sequence exercise: it builds a right or wrong answer on demand and
 * resets the view to the original option order.
 */
class TextSequenceRockAgent(private val data: TextSequenceData,
                            private val entity: TextSequenceView,
                            activity: Activity) : RockAgent(activity) {
    override val name: String
        get() = "text_sequence_rock_agent"

    override fun rightAnswerResult(): Answer {
        // The right answer is the data's option list in its stored order, wrapped as a sequence
        // answer.
        val result = SequenceAnswer(data.textOptions)
        ExerciseLogger.log("TextSequenceFragment", "rocket right answer: %s", result)
        return result
    }

    override fun wrongAnswerResult(): Answer {
        val result = Answer.Wrong()
        ExerciseLogger.log("TextSequenceFragment", "rocket wrong answer: %s", result)
        return result
    }

    override fun refreshOptions() {
        // Puts the options back in data order, dropping any reordering the user made by dragging.
        entity.setOptions(data.textOptions)
    }
}

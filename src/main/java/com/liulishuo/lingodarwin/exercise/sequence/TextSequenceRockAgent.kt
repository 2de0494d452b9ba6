package com.liulishuo.lingodarwin.exercise.sequence

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView

/**
 * Rock agent for the text sequence exercise: it builds a right or wrong answer on demand and
 * labels the rows with their places in the right order.
 */
class TextSequenceRockAgent(private val data: TextSequenceData,
                            private val entity: TextSequenceView,
                            activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String
        get() = "text_sequence_rock_agent"

    override fun getDefaultAnswer(): Answer {
        // The right answer is the data's option list in its stored order, wrapped as a sequence
        // answer.
        val result = TextSequenceAnswer(data.textOptions)
        ExerciseLogger.log("TextSequenceFragment", "rocket right answer: %s", result)
        return result
    }

    override fun getAlternateAnswer(): Answer {
        val result = Answer.Empty()
        ExerciseLogger.log("TextSequenceFragment", "rocket wrong answer: %s", result)
        return result
    }

    override fun onRocketStart() {
        // Prefixes each row with its place in the right order.
        entity.setOptions(data.textOptions)
    }
}

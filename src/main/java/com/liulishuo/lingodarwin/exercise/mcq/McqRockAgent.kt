/*
 * Supplies answers for the semi-automatic rocket dialog from the exercise data. The default is the
 * right option and the alternate is a wrong one, and the right option is highlighted when the
 * rocket starts.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity

internal class McqRockAgent(
    private val data: McqData,
    private val textOptionsEntity: OptionsEntity,
    private val activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name = "mcq_rock_agent"

    override fun getDefaultAnswer(): Answer {
        return Answer.OptionAnswer(data.rightOptionId)
            .also {
                ExerciseLogger.debug("McqFragment", "rocket right answer: %s", it)
            }
    }

    override fun getAlternateAnswer(): Answer {
        // Picks the first option in list order whose id differs from the right one. If the list is
        // empty or every option has the right id, first throws NoSuchElementException.
        return Answer.OptionAnswer(data.options.first { it.id != data.rightOptionId }.id)
            .also {
                ExerciseLogger.debug("McqFragment", "rocket wrong answer: %s", it)
            }
    }

    override fun onRocketStart() {
        textOptionsEntity.highlightOption(data.rightOptionId)
    }
}

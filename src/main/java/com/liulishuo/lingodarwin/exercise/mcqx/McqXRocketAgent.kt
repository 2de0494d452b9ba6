/*
 * Supplies the canned answers for the rocket dialog in this exercise.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail

internal class McqXRocketAgent(
    private val data: McqXData,
    activity: Activity) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "mcq_x_rocket_agent"

    /**
     * Keeps only the options marked checked and marks the answer true. Example: options A
     * (checked) and B (unchecked) give McqXAnswer([AnswerDetail(A.text, true)], true).
     */
    override fun getDefaultAnswer(): Answer {
        return data.options.filter {
            it.checked
        }.map {
            AnswerDetail(
                it.text,
                it.checked
            )
        }.run {
            McqXAnswer(this, true)
        }
    }

    /**
     * The alternate is an empty selection marked false.
     */
    override fun getAlternateAnswer(): Answer {
        return McqXAnswer(emptyList(), false)
    }

    override fun onRocketStart() {
    }
}

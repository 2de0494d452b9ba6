/*
 * Supplies answers for the semi-automatic rocket dialog of the number exercise. The default answer
 * is the right option and the alternate is the first option with a different id. Starting the
 * rocket selects the right option in the shared grid.
 */
package com.liulishuo.lingodarwin.exercise.number

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.number.gridoption.NumberGridOptionPresenter

internal class NumberRocketAgent(private val optionsEntity: NumberGridOptionPresenter, private val optionData: NumberGridOptionData, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String
        get() = NAME

    /**
     * Requires at least one option whose id differs from rightAnswerOptionId; otherwise first
     * throws NoSuchElementException.
     */
    override fun getAlternateAnswer(): Answer =
        Answer.OptionAnswer(optionData.options.first { it.id != optionData.rightAnswerOptionId }.id)

    override fun getDefaultAnswer(): Answer = Answer.OptionAnswer(optionData.rightAnswerOptionId)

    override fun onRocketStart() {
        optionsEntity.selectOption(optionData.rightAnswerOptionId)
    }

    companion object {
        private const val NAME = "number_rocket_agent"
    }

}

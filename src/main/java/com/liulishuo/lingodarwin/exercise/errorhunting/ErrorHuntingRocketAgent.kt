/*
 * Supplies preset answers for the rocket flow and resets the panel when the flow starts. The
 * default answer selects every unchecked stem, which evaluate scores as correct. The alternate
 * answer selects only the first checked stem.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.errorhunting.entity.ErrorHuntingPanel

internal class ErrorHuntingRocketAgent(
        private val errorHuntingEntity: ErrorHuntingPanel,
        private val data: ErrorHuntingData,
        activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name = "error_hunting_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        val notSelected = data.textItems.filter { !it.checked }
        return ErrorHuntingAgentAnswer(notSelected)
    }

    override fun getAlternateAnswer(): Answer {
        // first throws NoSuchElementException if no item is checked.
        val err = data.textItems.first { it.checked }
        return ErrorHuntingAgentAnswer(listOf(err))
    }

    override fun onRocketStart() {
        errorHuntingEntity.resetLayout()
    }
}

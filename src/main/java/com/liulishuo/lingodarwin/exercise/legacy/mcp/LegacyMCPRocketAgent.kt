/*
 * Supplies the scripted answers for the semi-automatic rocket run: the right option, or a
 * neighbouring id as a wrong one.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class LegacyMCPRocketAgent(
    private val data: LegacyMCPData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name = "legacy_mcp_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        return Answer.OptionAnswer(data.rightOptionId)
    }

    /**
     * Steps to rightOptionId + 1 unless that reaches options.size, else to rightOptionId - 1. With
     * 3 options and right id 2, this gives 1.
     */
    override fun getAlternateAnswer(): Answer {
        return Answer.OptionAnswer(
            if ((data.rightOptionId + 1) >= data.options.size) data.rightOptionId - 1 else data.rightOptionId + 1
        )
    }

    override fun onRocketStart() {}
}

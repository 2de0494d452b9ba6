/*
 * Supplies answers for the automatic dialog flow of this question: the default answer is
 * data.checkedOptions and the alternate is an empty pick, and when the flow starts the entity
 * highlights those checked options.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class McpRockAgent(
    private val entity: McpOptionsEntity,
    private val data: McpData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "mcp_rock_agent"

    override fun getDefaultAnswer(): Answer {
        return McpOptionAnswer(data.checkedOptions)
    }

    override fun getAlternateAnswer(): Answer {
        return McpOptionAnswer(emptyList())
    }

    override fun onRocketStart() {
        entity.refreshOptions()
    }
}

/*
 * Supplies the answers used by the rocket dialog. The default is the correct option, and the
 * alternate is one past it, which LocatingJudgeAgent's equality check always grades incorrect.
 */
package com.liulishuo.lingodarwin.exercise.locating

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

internal class LocatingRocketAgent(
    private val data: LocatingData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String
        get() = "locating_rocket_agent"

    /**
     * Intentionally does nothing.
     */
    override fun onRocketStart() {

    }

    override fun getDefaultAnswer(): Answer {
        return createCorrectAnswer()
    }

    override fun getAlternateAnswer(): Answer {
        return createWrongAnswer()
    }

    fun createCorrectAnswer() = Answer.OptionAnswer(data.answerIndex)

    /**
     * For example, answerIndex 2 yields option id 3.
     */
    fun createWrongAnswer() = Answer.OptionAnswer(data.answerIndex + 1)

}

/*
 * Supplies ready-made answers for the semi-automatic rocket dialog. The default is data's
 * fragments marked correct, and the alternate is the same fragments marked incorrect.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class SentenceRocketAgent(
    private val data: SentenceFragmentsData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override fun getDefaultAnswer() = createCorrectAnswer()

    override fun getAlternateAnswer() = Answer.SentenceFragmentsAnswer(data.fragments.toList(), false)

    override val name: String = "sentence_fragments_rocket_agent"

    override fun onRocketStart() {

    }

    /**
     * Passes data.fragments as they are, with correct set to true.
     */
    fun createCorrectAnswer() = Answer.SentenceFragmentsAnswer(data.fragments, true)
}

package com.liulishuo.lingodarwin.exercise.cloze

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

internal class ClozeRocketAgent(private val clozeData: ClozeData, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String
        get() = "cloze_rocket_agent"

    override fun onRocketStart() {
    }

    /**
     * Submits exactly the expected answers, so evaluate finds no wrong blank.
     */
    override fun getDefaultAnswer(): Answer =
        Answer.StringListAnswer(clozeData.answer, false)

    override fun getAlternateAnswer(): Answer {
        // For every blank, take the first option that is not one of the correct answers
        val blanks = clozeData.clozeWords.filter { it.isBlank }
        val stringList = blanks.map {
            // Throws NoSuchElementException when every option of a blank is in the answer
            // list.
            it.options.first { !clozeData.answer.contains(it) }
        }
        return Answer.StringListAnswer(stringList, false)
    }
}

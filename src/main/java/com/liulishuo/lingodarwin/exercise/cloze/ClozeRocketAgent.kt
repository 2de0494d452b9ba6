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
        // For every blank, take the first option that is not that blank's correct answer
        val blanks = clozeData.clozeWords.filter { it.isBlank }
        val stringList = blanks.mapIndexed { index, blank ->
            // Options that are correct answers of other blanks may still be picked for this
            // blank.
            blank.options.first { it != clozeData.answer.getOrNull(index) }
        }
        return Answer.StringListAnswer(stringList, false)
    }
}

/*
 * Supplies canned answers to the semi-automatic rocket dialog. The default answer is the blank
 * words in order, and the alternate answer swaps the first and last of them. Both methods replace
 * the presenter's next action with an empty lambda first.
 */
package com.liulishuo.lingodarwin.exercise.fill

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.fill.entity.FillAnswerPresenter

internal class RocketAgent(private val data: FillData, activity: Activity, private val answerAreaEntity: FillAnswerPresenter) : SemiAutoRocketDialogAgent(activity) {
    override val name = "fill_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        answerAreaEntity.setNextAction{}
        return Answer.StringListAnswer(FillFactory.getAnswerWords(data))
    }

    override fun getAlternateAnswer(): Answer {
        answerAreaEntity.setNextAction{}
        // With a single blank both indexes are 0, so the alternate answer equals the default
        // answer. With no blanks, answerWords[0] throws.
        val answerWords = FillFactory.getAnswerWords(data) as ArrayList<String>
        // Swap the first and last words
        val firstWord = answerWords[0]
        val lastWord = answerWords[answerWords.size-1]
        // For [a, b, c, d] the two assignments give [d, b, c, a].
        answerWords[0] = lastWord
        answerWords[answerWords.size-1] = firstWord
        return Answer.StringListAnswer(answerWords)
    }

    override fun onRocketStart() {}
}

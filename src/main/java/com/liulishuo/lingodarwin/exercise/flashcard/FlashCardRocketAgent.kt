/*
 * Rocket dialog agent for flash cards whose default answer is a positive match and whose alternate
 * answer is a negative match.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

internal class FlashCardRocketAgent(activity: Activity) :
    SemiAutoRocketDialogAgent(activity) {

    override val name = "vocabulary_flash_card_rocket_agent"

    /**
     * Through FlashCardAnswerAgent.evaluate, this default grades as correct and the alternate
     * grades as incorrect.
     */
    override fun getDefaultAnswer(): Answer {
        return Answer.MatchAnswer(true)
    }

    override fun getAlternateAnswer(): Answer {
        return Answer.MatchAnswer(false)
    }

    override fun onRocketStart() {
    }
}

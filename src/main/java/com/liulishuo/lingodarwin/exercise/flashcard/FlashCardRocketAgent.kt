package com.liulishuo.lingodarwin.exercise.flashcard

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer2
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

internal class FlashCardRocketAgent(activity: Activity) :
    SemiAutoRocketDialogAgent(activity) {

    override val name = "vocabulary_flash_card_rocket_agent"

    /**
     * A rocket auto-answer submits true by default and false as the alternate.
     */
    override val defaultAnswer: Answer2
        get() = Answer2.MatchAnswer(true)

    override fun getAlternateAnswer(): Answer2? {
        return Answer2.MatchAnswer(false)
    }

    override fun onRocketStart() {
    }
}

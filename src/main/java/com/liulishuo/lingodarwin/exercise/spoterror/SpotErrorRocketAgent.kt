/*
 * Gives the semi-automatic rocket dialog spot-error answers taken from the keys of
 * data.answerIndexes, plus an alternate set built from them.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class SpotErrorRocketAgent(
    private val data: SpotErrorData,
    activity: Activity) : SemiAutoRocketDialogAgent(activity) {

    override fun getDefaultAnswer(): Answer = Answer.SpotErrorAnswer(data.answerIndexes.keys)

    // Same answers shifted by one position
    override fun getAlternateAnswer(): Answer {
        // Each key is raised by one, so keys {2, 5, 9} become {3, 6, 10}.
        return Answer.SpotErrorAnswer(data.answerIndexes.keys.asSequence().map { it + 1 }.toSet())
    }

    override fun onRocketStart() {
    }

    override val name = "spot_error_rocket_agent"

}

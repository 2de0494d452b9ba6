/*
 * Supplies answers for a semi-automatic rocket dialog: the default answer wraps the match data's
 * answer, and the alternate wraps its negation.
 */
package com.liulishuo.lingodarwin.exercise.match

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

internal class RocketAgent(
    private val matchData: MatchData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name: String = "match_rocket_agent"
    override fun getDefaultAnswer(): Answer {
        return Answer.MatchAnswer(matchData.answer)
    }

    override fun getAlternateAnswer(): Answer {
        return Answer.MatchAnswer(!matchData.answer)
    }

    override fun onRocketStart() {

    }
}

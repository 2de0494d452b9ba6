package com.liulishuo.lingodarwin.exercise.match

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer

/**
 * The right and wrong answers are the stored boolean and its negation.
 */
internal class RocketAgent(
    private val matchData: MatchData,
    activity: Activity
) : com.liulishuo.lingodarwin.exercise.match.RocketAgent(activity) {
    override val name: String = "match_rocket_agent"
    override fun correctAnswer(): Answer {
        return Answer.MatchAnswer(matchData.answer)
    }

    override fun wrongAnswer(): Answer {
        // Negating the boolean gives the only other possible match answer.
        return Answer.MatchAnswer(!matchData.answer)
    }

    override fun onRocketFinish() {

    }
}

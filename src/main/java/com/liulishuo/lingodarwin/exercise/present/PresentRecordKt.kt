/*
 * Converts a positive score into a coin reward, adds it to ExerciseStats and returns a "record"
 * coin event; a score of zero or below returns null and changes no stats.
 */
package com.liulishuo.lingodarwin.exercise.present

import com.liulishuo.lingodarwin.cccore.agent.PausableAgent
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent

fun PausableAgent.gainPresentRecord(score: Float, activityId: String): CCEvent? {
    if (score <= 0) {
        return null
    }
    // For example, a score of 70 earns 2 coins, while 69.9 earns 1.
    val recordScore = if (score >= 70) {
        2
    } else {
        1
    }
    ExerciseStats.addScore(recordScore)
    return ActivityEventFactory.coinEvent(activityId, recordScore, "record")
}

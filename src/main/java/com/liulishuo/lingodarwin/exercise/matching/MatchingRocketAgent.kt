/*
 * Supplies canned answers for the semi-automatic rocket dialog, built from the number of left
 * items.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class MatchingRocketAgent(private val matchingData: MatchingData, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override fun onRocketStart() {
    }

    override val name: String = "matching_rocket_agent"

    override fun getDefaultAnswer(): Answer {

        val options = mutableMapOf<Int, Int>()

        // Maps every index to itself, which MatchingAgentAdapter.evaluate counts as correct.
        for (index in 0 until matchingData.leftItems.size) {
            options[index] = index
        }

        return MatchingEntity.OptionMatchingAnswer(options)
    }

    override fun getAlternateAnswer(): Answer {
        val options = mutableMapOf<Int, Int>()

        // Each index pairs with the one before it, and index 0 with itself. For 3 items this gives
        // {0:0,1:0,2:1}, which evaluate grades incorrect; with one item it gives {0:0}, which
        // counts as correct.
        for (index in 0 until matchingData.leftItems.size) {
            options[index] = Math.max(0, index - 1)
        }

        return MatchingEntity.OptionMatchingAnswer(options)
    }
}

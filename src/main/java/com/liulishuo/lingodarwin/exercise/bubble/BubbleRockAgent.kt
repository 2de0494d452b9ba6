/*
 * Supplies answers for the semi-automatic rocket dialog in the bubble exercise. The default answer
 * selects exactly the stems marked correct, and the alternate answer selects nothing. Starting the
 * rocket clears the current word selection through the shared controller.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController

class BubbleRockAgent(
    private val entity: WordsStemSubmitController,
    private val bubbleData: BubbleData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "bubble_rock_agent"

    override fun getDefaultAnswer(): Answer {
        return WordStemAnswer(bubbleData.stems.filter { it.correct }.map { it.text })
    }

    override fun getAlternateAnswer(): Answer {
        return WordStemAnswer(emptyList())
    }

    override fun onRocketStart() {
        entity.resetWords()
    }
}

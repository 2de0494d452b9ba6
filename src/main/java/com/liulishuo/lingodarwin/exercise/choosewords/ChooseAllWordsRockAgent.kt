/*
 * Supplies the semi-automatic rocket dialog with two answers built from the exercise data, and
 * clears the controller's words when the rocket starts.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController

class ChooseAllWordsRockAgent(
    private val entity: WordsStemSubmitController,
    private val data: ChooseAllWordsData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String
        get() = "choose_all_words_rock_agent"

    /**
     * Collects the text of the correct stems in stem order. For stems A (correct), B and C
     * (correct) the result is ["A", "C"]. With no correct stems it is empty, just like the
     * alternate answer.
     */
    override fun getDefaultAnswer(): Answer = WordStemAnswer(
            data.stems
                .filter { it.correct }
                .map { it.text }
        )

    override fun getAlternateAnswer(): Answer = WordStemAnswer(listOf())

    override fun onRocketStart() {
        entity.resetWords()
    }
}

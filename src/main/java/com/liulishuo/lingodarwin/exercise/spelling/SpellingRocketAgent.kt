/*
 * Supplies the two canned answers for the spelling rocket dialog. Both are built from the sentence
 * stems in their original order, with label stems kept as they are.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer
import com.liulishuo.lingodarwin.exercise.dicatation.VacanciesAnswer

class SpellingRocketAgent(
    private val data: SpellingData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String
        get() = "spelling_rocket_agent"

    /**
     * Each blank's input is set to its own stem text, so input and expected text match for every
     * blank.
     */
    override fun getDefaultAnswer(): Answer {
        return VacanciesAnswer(SentenceFillAnswer(data.sentence.stems.map {
            if (it.checked) {
                SentenceFillAnswer.Stem.CheckedStem(it.text, it.text, it.wrap)
            } else {
                SentenceFillAnswer.Stem.LabelStem(it.text, it.wrap)
            }
        }))
    }

    /**
     * Each blank gets " ? " as input, while the stem text stays as its expected value.
     */
    override fun getAlternateAnswer(): Answer {
        return VacanciesAnswer(SentenceFillAnswer(data.sentence.stems.map {
            if (it.checked) {
                SentenceFillAnswer.Stem.CheckedStem(" ? ", it.text, it.wrap)
            } else {
                SentenceFillAnswer.Stem.LabelStem(it.text, it.wrap)
            }
        }))
    }

    override fun onRocketStart() {

    }

}

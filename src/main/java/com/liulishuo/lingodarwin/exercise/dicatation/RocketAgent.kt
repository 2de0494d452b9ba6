/*
 * Supplies the two canned answers the SemiAutoRocketDialogAgent base can submit for the current
 * dictation sentence: one fills every checked blank with its own text, the other fills it with " ?
 * ". Both read processor.currentSentence when called, so they follow whichever sentence the
 * processor points at.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer

class RocketAgent(
        private val processor: DictationProcessor,
        activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name = "dictation_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        val sentence = processor.currentSentence
        return VacanciesAnswer(
                SentenceFillAnswer(
                        sentence.stems.map { stem ->
                            if (stem.checked) {
                                // Input equals the expected text, so correct() accepts it after
                                // the same punctuation trimming on both sides.
                                SentenceFillAnswer.Stem.CheckedStem(
                                        input = stem.text,
                                        text = stem.text,
                                        wrap = stem.wrap
                                )
                            } else {
                                // Label stems copy text and wrap unchanged in both answers.
                                SentenceFillAnswer.Stem.LabelStem(
                                        text = stem.text,
                                        wrap = stem.wrap
                                )
                            }
                        }
                )
        )
    }

    override fun getAlternateAnswer(): Answer {
        val sentence = processor.currentSentence
        return VacanciesAnswer(
                SentenceFillAnswer(
                        sentence.stems.map { stem ->
                            if (stem.checked) {
                                // " ? " ends in a space, so correct() strips nothing and compares
                                // " ? " with the target, which fails for any other text.
                                SentenceFillAnswer.Stem.CheckedStem(
                                        input = " ? ",
                                        text = stem.text,
                                        wrap = stem.wrap
                                )
                            } else {
                                SentenceFillAnswer.Stem.LabelStem(
                                        text = stem.text,
                                        wrap = stem.wrap
                                )
                            }
                        }
                )
        )
    }

    override fun onRocketStart() {}
}

/*
 * Supplies the prepared answers for the rocket dialog in the word-guess exercise. The default
 * answer is a report with overall 100 and the alternate is one with overall 0, and neither has any
 * audio. Against the 70-point mark in WordGuessAgent.evaluate, the first grades as Correct and the
 * second as Incorrect.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.wordguess.entity.WordGuessEntity
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

internal class WordGuessRocketAgent(
    private val entity: WordGuessEntity,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "word_guess_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        val reportScoreFive = EngzoScorerReport().also { it.overall = 100f }

        // No recording backs this answer, since the second argument is null and the storage is
        // AudioStorage.empty().
        return PlaybackResult.Report(
            reportScoreFive,
            null,
            AudioStorage.empty()
        ).also {
            ExerciseLogger.info("WordGuessFragment", "rocket createRightAnswer")
        }
    }

    override fun getAlternateAnswer(): Answer {
        val reportScoreFive = EngzoScorerReport().also { it.overall = 0f }

        return PlaybackResult.Report(
            reportScoreFive,
            null,
            AudioStorage.empty()
        ).also {
            ExerciseLogger.info("WordGuessFragment", "rocket createWrongAnswer")
        }
    }

    override fun onRocketStart() {
        // Clears the shared entity's state before the rocket flow begins.
        entity.reset()
    }
}

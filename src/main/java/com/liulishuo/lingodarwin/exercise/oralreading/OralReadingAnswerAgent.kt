/*
 * Feeds the scorer's playback results into answer submission: the agent subscribes to the
 * presenter once, at construction, and only report results become answers, while errors and empty
 * states are just logged.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.oralreading.view.OralSentenceView

class OralReadingAnswerAgent(scorerEntity: EngzoScorerPresenter, soundEffectManager: SoundEffectManager) : LingoScorerAnswerAgent(scorerEntity, null, soundEffectManager = soundEffectManager) {
    override val name = "oral_reading_answer_agent"

    init {
        // The subscription is made in init, so results are handled from construction on; an Error
        // is logged with its throwable and an EmptyState at debug level, and neither is submitted.
        scorerEntity.subscribe { scorerAnswer ->
            when (scorerAnswer) {
                is PlaybackResult.Report -> submitAnswer(scorerAnswer)
                is PlaybackResult.Error -> ExerciseLogger.e("OralReadingFragment", scorerAnswer.throwable, "录音错误")
                is PlaybackResult.EmptyState -> ExerciseLogger.debug("OralReadingFragment", "取消录音")
            }
        }
    }


}

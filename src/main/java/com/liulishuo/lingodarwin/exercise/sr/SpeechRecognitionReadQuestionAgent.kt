/*
 * Plays the lesson's question audio and adds the slow-speed setting to the base agent's extra
 * parameters.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.PlayerEntity2

internal class SpeechRecognitionReadQuestionAgent(
        private val lessonData: SentenceRepetitionLessonData,
        private val playerEntity: PlayerEntity2,
        activityConfig: ActivityConfig
) : ReadQuestionAgent(playerEntity, activityConfig, "click_sr_audio") {

    override val name: String = "speech_recognition_read_question_agent"

    override fun onReadQuestionStart() {
        ExerciseLogger.debug("SentenceRepetitionFragment", "readQuestion")
        // The URL has to be set before the base start runs, because the base class plays with this
        // player entity.
        playerEntity.url = lessonData.audioPath
        super.onReadQuestionStart()
    }

    override fun getExtraParams(): Map<String, String> {
        // The flag is sent as the text "true" or "false".
        return mapOf("is_slow_rate" to playerEntity.isSlowSpeed.toString())
    }

}

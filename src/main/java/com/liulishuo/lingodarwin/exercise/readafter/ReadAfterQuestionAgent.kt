/*
 * Starts the read-after question by pointing the player at the exercise audio, then defers to
 * ReadQuestionAgent with the event name click_ra_audio.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

internal class ReadAfterQuestionAgent(private val readAfterData: ReadAfterData, private val playerEntity: AudioPlayerEntity, activityConfig: ActivityConfig) : ReadQuestionAgent(playerEntity, activityConfig, "click_ra_audio") {
    override val name: String = "read_after_read_question_agent"

    override fun onReadQuestionStart() {
        ExerciseLogger.info("ReadAfterFragment", "readQuestion")
        // The URL is assigned before super runs so the player already holds this audio when the
        // base handling begins.
        playerEntity.url = readAfterData.audioPath
        super.onReadQuestionStart()
    }
}

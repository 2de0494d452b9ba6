/*
 * Plays the exercise's question audio through the shared player, using the base read-question flow
 * with the "click_sqa_audio" tag. The agent points the player at the data's local audio path each
 * time reading starts.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

internal class SpeakingQAPlayerAgent(
    private val speakingQAData: SpeakingQAData,
    private val playerEntity: AudioPlayerEntity,
    activityConfig: ActivityConfig)
    : ReadQuestionAgent(playerEntity, activityConfig, "click_sqa_audio") {

    override val name: String = "sqa_agent"

    override fun onReadQuestionStart() {
        ExerciseLogger.i("SpeakingQAFragment", "readQuestion")
        // The url must be set before calling super, so the base flow plays this exercise's file
        // and not whatever the player held before.
        playerEntity.url = speakingQAData.audioPath
        super.onReadQuestionStart()
    }
}

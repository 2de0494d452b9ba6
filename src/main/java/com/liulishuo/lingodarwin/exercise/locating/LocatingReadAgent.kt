/*
 * Reads the question aloud with the shared question audio player, reusing ReadQuestionAgent's
 * behaviour unchanged and only supplying this agent's name.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

internal class LocatingReadAgent(
    private val playerEntity: AudioPlayerEntity,
    activityConfig: ActivityConfig
) : ReadQuestionAgent(playerEntity, activityConfig) {

    override val name: String
        get() = "locating_read_agent"
}

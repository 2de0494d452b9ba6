/*
 * Starts an audio entity's playback, auto-starting it or not per the flag. The agent's
 * subscribePlayback runs it with the entity's pause handler, and both result handlers share the
 * same closing logic.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.cccore.agent.PausableAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback

// Once playback ends or fails, the player is disabled unless the activity may be redone.
fun PausableAgent.safeStartPlayWithDisableWhenPlaying(
        audioPlayerEntity: AudioPlayerEntity,
        autoStart: Boolean,
        canRedo: Boolean,
        callback: Runnable
) {
    subscribePlayback(
            audioPlayerEntity.playAutoStart(autoStart),
            audioPlayerEntity.pauseActivityHandler,
            {
                // Both lambdas are identical, and since this branch runs only when canRedo is
                // false, setEnable always receives false.
                if (!canRedo) {
                    audioPlayerEntity.setEnable(canRedo)
                }
                callback.run()
            },
            {
                if (!canRedo) {
                    audioPlayerEntity.setEnable(canRedo)
                }
                callback.run()
            }
    )
}

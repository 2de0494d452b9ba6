/*
 * Plays the question audio and then, if an option player exists, the option audio, and reports the
 * read as finished once that sequence ends or either player fails. Click handlers on both controls
 * rewind audio that is already playing, and start it only when the other player is idle, so a
 * click never starts one while the other plays. When the activity config forbids redoing, each
 * player is disabled after its audio completes.
 */
package com.liulishuo.lingodarwin.exercise.match

import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.entity.PlayerEntity
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback

internal class ReadQuestionAgent(
    private val readQuestionPlayer: AudioPlayerEntity,
    private val activityConfig: ActivityConfig,
    private val readOptionPlayer: AudioPlayerEntity?
) : com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent(readQuestionPlayer, activityConfig) {
    override val name: String = "match_read_question_agent"

    override fun onReadQuestionStart() {
        bindReadQuestionClick()
        bindReadOptionClick()
        // Every path ends in exactly one sendFinishReadQuestion: the question fails, the option
        // completes or fails, or the question completes with no option player.
        subscribePlayback(readQuestionPlayer, completeAction = {
            if (!activityConfig.canRedoReadQuestion) {
                readQuestionPlayer.setEnable(false)
            }
            val optionPlayer = readOptionPlayer
            if (optionPlayer != null) {
                // Option audio starts only from the question's completion callback, which keeps
                // the order question then option.
                subscribePlayback(optionPlayer, completeAction = {
                    sendFinishReadQuestion()
                    if (!activityConfig.canRedoReadQuestion) {
                        optionPlayer.setEnable(false)
                    }
                }, errorAction = {
                    sendFinishReadQuestion()
                })
            } else {
                sendFinishReadQuestion()
            }
        }, errorAction = {
            sendFinishReadQuestion()
        })
    }

    private fun bindReadQuestionClick() {
        readQuestionPlayer.setOnControlClickListener {
            // A click during playback restarts from zero instead of pausing.
            if (readQuestionPlayer.getPlayerState() == PlayerEntity.PlayerState.PLAYING) {
                readQuestionPlayer.seekTo(0)
            } else {
                // With no option player the safe call yields null, which is never PLAYING, so the
                // question always starts.
                if (readOptionPlayer?.getPlayerState() != PlayerEntity.PlayerState.PLAYING) {
                    subscribePlayback(readQuestionPlayer)
                }
            }
            // Report the audio play click
            UmsEventListener.newBuilder<ToggleBuilder>("click_audio_play")
                .attach(ToggleBuilder())
                .setFirst()
                .setSecond()
                .setThird()
                .builder.send()
        }
        // The control is enabled only after its listener is attached.
        readQuestionPlayer.setEnable(true)
    }

    private fun bindReadOptionClick() {
        val optionPlayer = readOptionPlayer ?: return
        optionPlayer.setOnControlClickListener {
            if (optionPlayer.getPlayerState() == PlayerEntity.PlayerState.PLAYING) {
                optionPlayer.seekTo(0)
            } else if (readQuestionPlayer.getPlayerState() != PlayerEntity.PlayerState.PLAYING) {
                subscribePlayback(optionPlayer)
            }
        }
    }

    override fun onReadQuestionStop() {
        super.onReadQuestionStop()
        // The safe calls skip a missing option player, and await holds this call until that stop
        // finishes.
        readOptionPlayer?.stopAsync()?.await()
    }

}

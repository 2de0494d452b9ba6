package com.liulishuo.lingodarwin.exercise.match

import com.liulishuo.lingodarwin.cccore.builder.EventBuilder
import com.liulishuo.lingodarwin.cccore.builder.EventBuilderFactory
import com.liulishuo.lingodarwin.cccore.builder.UmsEvent
import com.liulishuo.lingodarwin.cccore.entity.PlayerEntity
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback

/**
 * Plays the question audio, then the option audio when there is one, and reports the read-question
 * as finished once either playback ends or fails.
 */
internal class ReadQuestionAgent(
    private val readQuestionPlayer: AudioPlayerEntity,
    private val activityConfig: ActivityConfig,
    private val readOptionPlayer: AudioPlayerEntity?
) : com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent(readQuestionPlayer, activityConfig) {
    override val name: String = "match_read_question_agent"

    override fun onReadQuestionStart() {
        bindReadQuestionClick()
        bindReadOptionClick()
        subscribePlayback(readQuestionPlayer, onDone = {
            if (!activityConfig.canRedoReadQuestion) {
                // Without redo permission, the question player stays disabled after its first full
                // playback.
                readQuestionPlayer.enable = false
            }
            val optionPlayer = readOptionPlayer
            if (optionPlayer != null) {
                // Option audio starts only after the question audio is done, so the two never
                // overlap in the automatic sequence.
                subscribePlayback(optionPlayer, onDone = {
                    sendFinishReadQuestion()
                    if (!activityConfig.canRedoReadQuestion) {
                        optionPlayer.enable = false
                    }
                }, onError = {
                    sendFinishReadQuestion()
                })
            } else {
                // With no option player, finishing the question audio finishes the whole
                // read-question step.
                sendFinishReadQuestion()
            }
        }, onError = {
            sendFinishReadQuestion()
        })
    }

    private fun bindReadQuestionClick() {
        readQuestionPlayer.setOnControlClickListener {
            // Tapping while playing restarts from the beginning instead of pausing.
            if (readQuestionPlayer.playerState == PlayerEntity.PlayerState.PLAYING) {
                readQuestionPlayer.seekTo(0)
            } else {
                // A replay is refused while the option audio is playing, so the two players never
                // sound at once.
                if (readOptionPlayer?.playerState != PlayerEntity.PlayerState.PLAYING) {
                    subscribePlayback(readQuestionPlayer)
                }
            }
            // Report the audio play click
            EventBuilderFactory.create<EventBuilder>("click_audio_play")
                .addListener(UmsEvent())
                .withSession()
                .withPage()
                .withActivity()
                .send()
        }
        // Enabled only after the listener is bound, so a tap never reaches a player without a
        // handler.
        readQuestionPlayer.enable = true
    }

    private fun bindReadOptionClick() {
        // Without an option player there is nothing to bind.
        val optionPlayer = readOptionPlayer ?: return
        optionPlayer.setOnControlClickListener {
            if (optionPlayer.playerState == PlayerEntity.PlayerState.PLAYING) {
                optionPlayer.seekTo(0)
            } else if (readQuestionPlayer.playerState != PlayerEntity.PlayerState.PLAYING) {
                subscribePlayback(optionPlayer)
            }
        }
    }

    override fun onReadQuestionStop() {
        super.onReadQuestionStop()
        // Blocks until the option player has stopped, so it cannot keep playing after the step
        // ends.
        readOptionPlayer?.stopAsync()?.await()
    }

}

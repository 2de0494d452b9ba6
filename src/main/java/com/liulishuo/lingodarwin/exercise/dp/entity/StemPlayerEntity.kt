/*
 * Plays a bot stem's audio through AudioPlayerEntity with no visible player. The player's start
 * and stop animate that stem in the StemAdapter, and taps on the bot stem are forwarded as control
 * clicks.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem

internal class StemPlayerEntity(context: Context, lifecycle: Lifecycle, private val adapter: StemAdapter) : AudioPlayerEntity(context, lifecycle, "") {

    var botStem: DialoguePracticeBotStem? = null
        set(value) {
            // Setting a stem also points url at its audioPath; null clears both.
            url = value?.audioPath
            field = value
        }

    // Player callbacks only drive the bot stem animation in the list
    override var audioPlayer: AudioPlayerView2? = object : AbstractAudioPlayerAdapter() {
        override fun start() {
            botStem?.let {
                adapter.startStemAnim(it)
            }
        }

        override fun stop() {
            botStem?.let {
                adapter.stopStemAnim(it)
            }
        }
    }

    override fun setOnControlClickListener(block: (audioPlayer: AudioPlayerView2) -> Unit) {
        // Taps on the bot stem in the list call block with the headless player defined above.
        adapter.onBotStemClick = {
            block(audioPlayer!!)
        }
    }
}

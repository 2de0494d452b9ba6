/*
 * Open-speaking row (item type 2) with a user's recorded answer; the mutable player, listener and
 * error flag let the list attach playback state to each row.
 */
package com.liulishuo.lingodarwin.session.assignment.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingoplayer.LingoAudioPlayer

class OpenSpeaking(
        val index: Int,
        val title: String,
        val userAvatar: String,
        val userAudioUrl: String,
        var audioPlayer: LingoAudioPlayer?,
        var audioPlayerListener: Player.EventListener?,
        var errorOnPlayer: Boolean = false
) : MultiItemEntity, DWRetrofitable {
    override fun getItemType(): Int = 2
}

/*
 * Teacher review row (item type 1) with optional audio and text; its mutable player, listener and
 * error flag hold playback state for each row.
 */
package com.liulishuo.lingodarwin.session.assignment.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingoplayer.LingoAudioPlayer

class TeacherReview(
        val avatar: String,
        val audio: String?,
        val text: String?,
        val status: Int,
        var audioPlayer: LingoAudioPlayer?,
        var audioPlayerListener: Player.EventListener?,
        var errorOnPlayer: Boolean = false
) : MultiItemEntity, DWRetrofitable {
    override fun getItemType(): Int = 1
}

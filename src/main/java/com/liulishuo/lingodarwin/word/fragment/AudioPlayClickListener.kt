/*
 * Plays the pronunciation clip whose URL is the tapped view's tag, and stops the shared player
 * first so that a new tap restarts playback. An empty URL skips playback but still sends the event
 * and reports the click.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class AudioPlayClickListener(private val audioPlayer: LingoAudioPlayer,
                                      private val context: Context) :
        View.OnClickListener {

    override fun onClick(v: View) {
        val url = v.tag as String
        if (!TextUtils.isEmpty(url)) {
            audioPlayer.stop()
            audioPlayer.play(Uri.parse(url))
        }

        // The event is sent only when the context hosts analytics, and its type is the "us" or
        // "gb" tag that addAudioView set.
        if (context is UmsActionHost) {
            context.doUmsAction("play_word_audio",
                    Pair("type", v.getTag(R.id.playback_media_ums_action) as String))
        }

        BehaviorTracker.reportClick(v)
    }
}

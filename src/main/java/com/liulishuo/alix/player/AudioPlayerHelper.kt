/*
 * Plays audio from a URL and reports completion or an error to a callback given on each play call.
 * Each call attaches a new listener that acts only while the player's URI matches its own URL. The
 * listener removes itself on completion, on error or on a mismatch.
 */
package com.liulishuo.alix.player

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingoplayer.LingoAudioPlayer

class AudioPlayerHelper(context: Context) {

  private var player: LingoAudioPlayer? = LingoAudioPlayer(context)
  private var currentUrl: String? = null

  interface PlayerCallback {
    fun onComplete()
    fun onError(error: Throwable)
  }

  fun setUrl(url: String?) {
    currentUrl = url
  }

  fun play(url: String?, callback: PlayerCallback) {
    // When url and currentUrl are both null, nothing plays and the callback is never called.
    val realUrl = if (url.isNullOrEmpty()) currentUrl else url
    realUrl?.let {
      player?.play(Uri.parse(realUrl))
      player?.addListener(object : SimplePlayerEventListener() {

        // playback state seen last, starting at idle (1)
        private var lastPlayState = 1

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
          super.onPlayerStateChanged(playWhenReady, playbackState)
          val mediaUri = player?.uri
          if (matchesUri(realUrl, mediaUri)) {
            // 4 is the ended state
            if (playbackState == 4 && lastPlayState != 4) {
              callback.onComplete()
              player?.stop()
              player?.removeListener(this)
            }
          } else {
            // A different URL now owns the player, so this listener detaches without calling back.
            player?.removeListener(this)
          }
          lastPlayState = playbackState
        }

        // Errors reach the callback and remove this listener.
        override fun onPlayerError(error: ExoPlaybackException) {
          super.onPlayerError(error)
          player?.removeListener(this)
          callback.onError(error)
        }
      })
    }
  }

  fun stop() {
    player?.stop()
  }

  private fun matchesUri(url: String?, uri: Uri?): Boolean {
    return if (!TextUtils.isEmpty(url)) {
      val targetUri = Uri.parse(url)
      // Parsed Uri objects are compared rather than strings, and a null or empty url never
      // matches.
      targetUri == uri
    } else false
  }
}

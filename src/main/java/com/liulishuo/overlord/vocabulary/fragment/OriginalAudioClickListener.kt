/*
 * Click handler that plays or stops the word's US pronunciation audio on the fragment's shared
 * player. The playback start position is kept in a field on the fragment. A listener added for
 * each play records the heard duration for analytics and keeps the button's playing state in sync,
 * then detaches when the URI changes or playback ends.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory
import com.liulishuo.lingodarwin.center.player.OriginalAudioPlayerButton
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.AudioUrls

class OriginalAudioClickListener(
    private val fragment: WordOralDetailFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When no US phonetics model is loaded, only the click report below runs.
        fragment.usPhoneticsModel?.let {
            // The cast throws if this listener is set on any view other than an
            // OriginalAudioPlayerButton.
            val btnOriginalVoice = view as OriginalAudioPlayerButton
            val audioUrl = AudioUrls.toAudioUrl(it.file)
            fragment.baseActivity.doUmsAction(
                "click_play_original",
                "score" to fragment.score.toString()
            )
            val player = fragment.audioPlayer
            if (player != null && !TextUtils.isEmpty(audioUrl)) {
                val uri = Uri.parse(audioUrl)
                // A second tap on the same URI while it plays acts as stop; any other state starts
                // the clip from the beginning.
                if (uri == player.currentUri && player.isPlaying) {
                    player.stop()
                } else {
                    val configs = PluginManager.safeGet(ProfileApi::class.java).userConfigs
                    // Noise cancelling is always off for the reference audio, while EBU R128
                    // loudness normalisation follows the user's profile setting.
                    player.playWithProcessors(uri, isNoiseCancelEnabled = false, r128Enabled = configs.isR128Enable())
                    player.start()
                    btnOriginalVoice.showPlaying()
                    // A new listener is added for every play, and each one removes itself once its
                    // URI is no longer current or playback ends, so stale listeners stop updating
                    // this button.
                    player.addListener(object : PlaybackEventListener() {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            super.onPlayerStateChanged(playWhenReady, playbackState)
                            // 开始播放
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                // The position when playback becomes ready is stored as the
                                // baseline for the duration below.
                                fragment.endTimeMillis = player.currentPosition
                            }
                            // 暂停播放 / 播放结束
                            else if ((playWhenReady && playbackState == Player.STATE_IDLE) ||
                                (fragment.originalAudioPlaybackState != Player.STATE_ENDED && playWhenReady && playbackState == Player.STATE_ENDED)
                            ) {
                                // Duration is the position at stop minus the baseline: ready at
                                // 200 ms and ended at 1700 ms records 1500 ms. Checking that the
                                // previous state was not ENDED keeps a repeated ENDED callback
                                // from recording twice.
                                val realPlayDuration = player.currentPosition - fragment.endTimeMillis
                                val meta = PlayAudioInfoFactory.createWordBookPlay(
                                    fragment.wordDetailModel.word,
                                    fragment.wordDetailModel.eid, PlayAudioMeta.AudioType.ORIGIN_AUDIO
                                )
                                PlayAudioInfoFactory.recordPlayDuration(
                                    fragment.baseActivity,
                                    realPlayDuration,
                                    meta
                                )
                            }
                            // The state is saved only after the checks above, so the next callback
                            // compares against this one.
                            fragment.originalAudioPlaybackState = playbackState
                            VocabularyLogger.logInfo("WordOralDetailFragment", "this %s PrevPlaybackState is %s", this, fragment.originalAudioPlaybackState)
                            if (uri == player.currentUri && playbackState != Player.STATE_ENDED) {
                                if (player.isPlaying) {
                                    btnOriginalVoice.showPlaying()
                                } else {
                                    btnOriginalVoice.showNotPlaying()
                                }
                            } else {
                                btnOriginalVoice.showNotPlaying()
                                player.player.removeListener(this)
                            }
                        }
                    })
                }
            }
        }
        // The click is reported whether or not playback was toggled.
        BehaviorTracker.reportClick(view)
    }
}

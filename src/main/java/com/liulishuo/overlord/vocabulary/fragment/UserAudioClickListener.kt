/*
 * Click handler that plays or stops the user's own recording on the fragment's shared player; the
 * recording's local path is read from the button's tag. It applies the profile's noise-cancel and
 * loudness settings. A listener added for each play records the played duration for analytics and
 * keeps the button's playing state in sync until the URI changes or playback ends. Errors thrown
 * while starting playback are logged instead of propagating.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class UserAudioClickListener(private val fragment: WordOralDetailFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cast throws unless the view is a ScoreAudioPlayerButton; a tag that is not a String
        // is treated as having no recording.
        val btnUserVoice = view as ScoreAudioPlayerButton
        val localPath = btnUserVoice.tag as? String
        // With no recording path, only the click report runs.
        if (localPath != null) {
            val uri = Uri.parse(localPath)
            val player = fragment.audioPlayer
            if (player != null) {
                // Tapping while this same URI plays stops it. Otherwise the analytics event is
                // sent and playback starts from the beginning.
                if (uri == player.currentUri && player.isPlaying) {
                    player.stop()
                } else {
                    fragment.baseActivity.doUmsAction(
                        "click_play_user",
                        "score" to fragment.score.toString()
                    )
                    // Any Throwable from the config lookup, preparing, starting or listener
                    // registration is caught and logged, so a failed start does not escape the
                    // click handler.
                    try {
                        val configs = PluginManager.safeGet(ProfileApi::class.java).userConfigs
                        player.playWithProcessors(uri, configs.isNoiseCancelEnable(), configs.isR128Enable())
                        player.start()
                        btnUserVoice.showPlaying()

                        player.addListener(object : PlaybackEventListener() {
                            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                                super.onPlayerStateChanged(playWhenReady, playbackState)
                                // 开始播放
                                if (playWhenReady && playbackState == Player.STATE_READY) {
                                    // This position is the baseline subtracted when playback stops
                                    // or ends.
                                    fragment.startTimeMillis = player.currentPosition
                                }
                                // 暂停播放 / 播放结束
                                else if (
                                        (
                                            playWhenReady && playbackState == Player.STATE_IDLE) ||
                                    (
                                        fragment.pageIndex != Player.STATE_ENDED &&
                                            playWhenReady &&
                                            playbackState == Player.STATE_ENDED
                                            )
                                ) {
                                    // For example, ready at 0 ms and ended at 2300 ms records 2300
                                    // ms of user audio.
                                    val realPlayDuration = player.currentPosition - fragment.startTimeMillis
                                    val meta = PlayAudioInfoFactory.createWordBookPlay(
                                        fragment.wordDetailModel.word,
                                        fragment.wordDetailModel.eid,
                                        PlayAudioMeta.AudioType.USER_AUDIO
                                    )
                                    PlayAudioInfoFactory.recordPlayDuration(
                                        fragment.baseActivity,
                                        realPlayDuration,
                                        meta
                                    )
                                }
                                fragment.pageIndex = playbackState
                                VocabularyLogger.logInfo("WordOralDetailFragment", "this %s PrevPlaybackState is %s", this, fragment.pageIndex)
                                // The button shows playing only while its own URI is current and
                                // has not ended. Otherwise it resets and the listener removes
                                // itself, so later plays on the shared player leave this button
                                // alone.
                                if (uri == player.currentUri && playbackState != Player.STATE_ENDED) {
                                    if (player.isPlaying) {
                                        btnUserVoice.showPlaying()
                                    } else {
                                        btnUserVoice.showNotPlaying()
                                    }
                                } else {
                                    btnUserVoice.showNotPlaying()
                                    player.player.removeListener(this)
                                }
                            }
                        })
                    } catch (e: Throwable) {
                        VocabularyLogger.logError("WordOralDetailFragment", e, "startMayThrowError in userAudioListener")
                    }
                }
            }
        }

        // Reported even when nothing was played.
        BehaviorTracker.reportClick(view)
    }
}

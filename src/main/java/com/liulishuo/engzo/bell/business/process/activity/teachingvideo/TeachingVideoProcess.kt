/*
 * Runs the teaching-video activity: it plays the video with its subtitles, and when playback ends
 * or fails it shows a replay prompt with a countdown that finishes the activity. Playback is
 * wrapped in a Completable, and its completion reaches finishVideoPlay on interruptibleScheduler.
 * The hasAlreadyStudy flag is loaded from BellPreferences whenever playback subscribes and is set
 * by replay; it decides whether the skip button shows. Skipping and the end of the countdown both
 * post the finish event, while replay cancels the countdown and runs the playback chain again.
 * onFinish disposes any countdown still running.
 */
package com.liulishuo.engzo.bell.business.process.activity.teachingvideo

import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.fragment.TeachingVideoFragment
import com.liulishuo.engzo.bell.business.logging.TeachingVideoActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.TeachingVideoData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.media.MergedLyricSource
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class TeachingVideoProcess(val teachingVideoData: TeachingVideoData,
                           val presentationView: TeachingVideoFragment)
    : ActivityProcess<TeachingVideoData>(teachingVideoData) {

    override val id: String
        get() = "TeachingVideoPresentationProcess"

    /**
     * Holds the current replay countdown so the replay button and onFinish can cancel it; only
     * this class can replace it.
     */
    var countdownDisposable: Disposable? = null
        private set

    override fun startActivity() {
        startPresentation()
    }

    /**
     * Drives the skip button's visibility in setupPlayerView and is reloaded from the activity's
     * shown key each time playback subscribes.
     */
    private var hasAlreadyStudy = false

    /**
     * Each call builds a new playback Completable, so a replay starts a fresh chain; completion
     * runs finishVideoPlay on interruptibleScheduler.
     */
    private fun startPresentation() {
        doPresentation()
                .observeOn(interruptibleScheduler)
                .subscribeInterruptible(Action(::finishVideoPlay))
    }

    private inner class VideoPlayOnSubscribe : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            // The key is written in onStart below, so once playback of this activity's video has
            // begun, a later run shows the skip button from the start.
            hasAlreadyStudy = BellPreferences.getBoolean(ShownKeys.forActivity(teachingVideoData.activityId), false)
            TeachingVideoActivityTag.i("doPresentation and hasAlreadyStudy is $hasAlreadyStudy")
            setupPlayerView()
            presentationView.videoView.subtitleView?.setFixedTextSize(2, 15F)
            presentationView.videoView.resizeMode = 4 // 自适应全屏
            val player = presentationView.player as MediaPlayer2
            // error() throws IllegalStateException when either path can't be turned into a file
            // URI, so a missing video or lyric file fails the subscription.
            val videoUri = MediaSourceProvider.toFileUri(teachingVideoData.teachingVideoPath) ?: error("Not found ${teachingVideoData.teachingVideoPath}")
            val lyricUri = MediaSourceProvider.toFileUri(teachingVideoData.lyricPath) ?: error("Not found ${teachingVideoData.lyricPath}")
            val mediaSource = MergedLyricSource(videoUri, lyricUri, "Teaching Video")
            // The completable completes when playback ends; a playback error is logged, shown as
            // a toast and then completes it as well.
            player.playSingleMedia(mediaSource, onStart = {
                BellPreferences.putBoolean(ShownKeys.forActivity(teachingVideoData.activityId), true)
            }, errorAction = {
                TeachingVideoActivityTag.logThrowable(it, "play ${teachingVideoData.teachingVideoPath} error")
                ToastUtil.showToast(presentationView.context, BellResources.string.bell_play_error)
                emitter.onComplete()
            }, onFinished = {
                emitter.onComplete()
            }, onProgress = {
                TeachingVideoActivityTag.debug("player onSeek $it")
                if (it == 1) presentationView.ums?.doUmsAction("video_bar_move")
                presentationView.statsListener?.onPause()
            })
        }
    }

    private fun doPresentation(): Completable {
        return Completable.create(VideoPlayOnSubscribe())
    }

    private fun finishVideoPlay() {
        presentationView.videoView.setUseController(false)
        presentationView.showReplayPrompt()
        // Emits 0 through 3 one second apart, starting at once, so the prompt shows 3, 2, 1, 0
        // over about three seconds; completion then posts the finish event on
        // interruptibleScheduler.
        countdownDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val second = 3 - it
                    presentationView.showReplayCountdown(second.toInt())
                }
                .observeOn(interruptibleScheduler)
                .doOnComplete {
                    postFinishEvent()
                }
                .subscribe()

        // Replay must dispose the countdown first, or it would still post the finish event during
        // the new playback; marking the video as studied makes the skip button visible again.
        presentationView.replayBtn.setOnClickListener {
            countdownDisposable?.dispose()
            hasAlreadyStudy = true
            setupPlayerView()
            presentationView.hideReplayPrompt()
            startPresentation()
            presentationView.ums?.doUmsAction("teaching_video_review")
            presentationView.speedController.resetSpeed()
            BehaviorTracker.trackClick(it)
        }
    }

    private fun setupPlayerView() {
        presentationView.videoView.setUseController(true)
        presentationView.videoView.setControllerHideOnTouch(true)
        presentationView.videoView.setControllerShowTimeoutMs(5000)

        // The skip button shows once the video has been watched before (or replayed here).
        presentationView.skipVideoBtn.visibility = if (!hasAlreadyStudy) {
            View.GONE
        } else {
            View.VISIBLE
        }
        presentationView.skipVideoBtn.setOnClickListener {
            TeachingVideoActivityTag.i("skip video")
            presentationView.ums?.doUmsAction("teaching_video_skip")
            // Posts the finish event at once, without waiting for the playback Completable to
            // complete.
            postFinishEvent()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Stops a countdown still in progress so its completion can't post a finish event after
        // the activity has finished.
        countdownDisposable?.dispose()
    }
}

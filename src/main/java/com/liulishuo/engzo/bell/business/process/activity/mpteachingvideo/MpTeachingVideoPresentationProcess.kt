/*
 * Runs a teaching-video presentation in which a muted, looping video plays alongside a narration
 * audio playlist, and the presentation completes when the narration finishes or fails.
 * startActivity subscribes to a Completable whose emitter is stored in a field, so the audio
 * listener, registered only once, can complete whichever run is current. Completion is observed on
 * the interruptible scheduler and calls finishVideoPlay. That shows a replay overlay and a
 * three-second countdown that posts the finish event, unless replay cancels the countdown and runs
 * the presentation again. A per-activity preference flag records a fully heard narration, and that
 * flag decides whether the skip button shows.
 */
package com.liulishuo.engzo.bell.business.process.activity.mpteachingvideo

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.fragment.MpTeachingVideoFragment
import com.liulishuo.engzo.bell.business.model.activitydata.MPTeachingVideoData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.UriPlayableSource
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class MpTeachingVideoPresentationProcess(val teachingVideoData: MPTeachingVideoData, val mpView: MpTeachingVideoFragment) : ActivityProcess<MPTeachingVideoData>(teachingVideoData) {
    /**
     * Holds the countdown subscription from finishVideoPlay; outside code can read it but only
     * this class sets it, and it is disposed on replay and in onFinish.
     */
    var countdownDisposable: Disposable? = null
        private set

    /**
     * Re-read from preferences at the start of each run, and set to true by replay so the skip
     * button shows at once.
     */
    private var hasStudied = false
    /**
     * Replaced on every run, so the single audio listener always completes the Completable of the
     * current run.
     */
    private var presentationEmitter: CompletableEmitter? = null
    /**
     * Guards against adding a second listener on replay, which would make each narration end
     * complete and stop things twice.
     */
    private var audioListenerAdded = false
    override val id: String = "MPTeachingVideoPresentationProcess$teachingVideoData"

    override fun startActivity() {
        runPresentation()
    }

    private fun runPresentation() {
        // Replay calls this again, so each run builds a fresh Completable and stores a new emitter
        // before the audio starts.
        subscribeInterruptibleOnComplete(
                doPresentation().observeOn(interruptibleScheduler),
                Action(::finishVideoPlay)
        )
    }

    private fun doPresentation(): Completable {
        return Completable.create { emitter ->
            mpView.subTitleTv.text = teachingVideoData.subtitle

            // Read on each run, so a narration completed in an earlier run or session shows the
            // skip button straight away.
            hasStudied = BellPreferences.getBoolean(ShownKeys.BELL_MP_TEACHING_VIDEO_STUDIED.keyFor(teachingVideoData.activityId), false)
            BellLogger.d(TAG, "dz[doPresentation and hasAlreadyStudy is %s]", hasStudied)
            setupSkipButton()

            mpView.videoView.player = mpView.videoPlayer.getPlayer()
            mpView.videoView.useController = false

            // The presentation ends when the narration audio has finished
            presentationEmitter = emitter
            if (!audioListenerAdded) {
                audioListenerAdded = true
                mpView.audioPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
                    override fun onComplete(fromStop: Boolean) {
                        // Only a completed narration marks the activity as studied; the error path
                        // below does not write the flag.
                        BellPreferences.putBoolean(ShownKeys.BELL_MP_TEACHING_VIDEO_STUDIED.keyFor(teachingVideoData.activityId), true)
                        // The video loops without end, so it has to be stopped here or it would
                        // keep playing.
                        mpView.videoPlayer.stop()
                        presentationEmitter?.onComplete()
                    }

                    // A narration that fails to play ends the presentation too, so it does not hang.
                    override fun onError(error: Throwable) {
                        mpView.videoPlayer.stop()
                        presentationEmitter?.onComplete()
                    }
                })
            }
            mpView.videoPlayer.getPlayer().playWhenReady = true
            mpView.audioPlayer.getPlayer().playWhenReady = true

            loadAudio(teachingVideoData.audioPathList)
            playVideo(teachingVideoData.teachingVideoPath)
        }

    }

    private fun setupSkipButton() {
        // The skip button shows once the video has been studied before (or replayed here).
        if (!hasStudied) {
            mpView.skipVideoBtn.visibility = View.GONE
        } else {
            mpView.skipVideoBtn.visibility = View.VISIBLE
            mpView.skipVideoBtn.setOnClickListener {
                BellLogger.d(TAG, "dz[skip video]")

                mpView.ums?.doUmsAction("skip_mpteaching_video")
                // Skipping posts the finish event directly, without the replay overlay or the
                // countdown.
                postFinishEvent()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    private fun playVideo(videoPath: String) {
        val videoUri = MediaSourceProvider.toFileUri(videoPath)!!
        // Because the video loops, the narration length alone decides how long the presentation
        // lasts.
        val mediaSource = LoopingMediaSource(MediaSourceProvider.createMediaSource(videoUri))

        mpView.videoPlayer.setSource(UriPlayableSource(videoUri,
                mediaSource, "MP Teaching Video Video"))

        // The video is muted; the sound comes from the separate audio player
        mpView.videoPlayer.setVolume(0f)
        mpView.videoPlayer.start()
    }

    private fun finishVideoPlay() {
        mpView.videoView.useController = false
        mpView.showReplayOverlay()
        // intervalRange(0, 4, 0, 1s) emits 0 at once and then 1, 2, 3 a second apart, so the
        // overlay shows 3, 2, 1, 0, and completion about three seconds in posts the finish event.
        countdownDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { time ->
                    mpView.showReplayCountdown((3 - time).toInt())
                }
                .observeOn(interruptibleScheduler)
                .doOnComplete {
                    postFinishEvent()
                }
                .subscribe()
        // Replay cancels the pending countdown first so the finish event is not posted while the
        // presentation runs again.
        mpView.replayBtn.setOnClickListener {
            countdownDisposable?.dispose()
            // The rerun reads the flag from preferences again in doPresentation and sets the
            // button from that value.
            hasStudied = true
            setupSkipButton()
            mpView.hideReplayOverlay()
            runPresentation()
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * Disposes a countdown still in progress so it cannot post the finish event after the process
     * ends.
     */
    override fun onFinish() {
        super.onFinish()
        countdownDisposable?.dispose()
    }

    private fun loadAudio(audioPathList: ArrayList<String>) {
        val mediaSource = createAudioSource(audioPathList)

        // Uri.EMPTY stands in because the audio is several files, carried by the concatenated
        // source instead.
        val audio = UriPlayableSource(Uri.EMPTY,
                mediaSource, "MP Teaching Video Audio")

        mpView.audioPlayer.setSource(audio)
        mpView.audioPlayer.start()
    }

    private fun createAudioSource(audioPathList: ArrayList<String>): ConcatenatingMediaSource {
        val mediaSource = ConcatenatingMediaSource()
        // Paths are appended in list order, which is the order in which the narration plays.
        audioPathList.forEach { audioPath ->
            val uri = MediaSourceProvider.toFileUri(audioPath)
            mediaSource.addMediaSource(MediaSourceProvider.createMediaSource(uri!!))
        }
        return mediaSource
    }

    companion object {
        private const val TAG = "MPTeachingVideoPresentationProcess"
    }
}

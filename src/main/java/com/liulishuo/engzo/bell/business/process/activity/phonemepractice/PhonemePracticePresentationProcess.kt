/*
 * Plays the presentation video for one phoneme practice activity, then ends the activity by
 * posting a finish event. The activity ends in one of three ways: playback finishes, playback
 * fails, or the learner taps a skip control. startActivity wires the skip control and then starts
 * playback from a completion block. The skipped flag is the shared state between the tap handler
 * and the playback callbacks. Once a tap sets it, playback does not start, a player that starts
 * anyway is stopped, and the end path in playTerminated and errorAction does nothing.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class PhonemePracticePresentationProcess(
        val data: PhonemePracticeData,
        private val slice: PhonemePracticePresentationSlice,
        val view: PhonemePresentation
) : ActivityProcess<PhonemePracticeData>(data) {

    /**
     * The id embeds the activity id, so activityId "a1" gives
     * "PhonemePracticePresentationProcess_a1".
     */
    override val id: String = "PhonemePracticePresentationProcess_${data.activityId}"

    /**
     * Only a skip tap sets this to true, and nothing resets it within this process.
     */
    private var skipped: Boolean = false

    override fun startActivity() {
        // SUBASSEMBLY lessons use tvStartCorrection as their skip control and other lessons use
        // skipButton; both handlers take the same steps.
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            slice.tvStartCorrection.isEnabled = true
            slice
                    .tvStartCorrection
                    .setOnClickListener {
                        slice.ums?.doUmsAction("click_start_tutor")
                        // Disabling the tapped view first stops repeat taps from scheduling more
                        // finish events.
                        it.isEnabled = false
                        skipped = true
                        slice.player.stop()
                        // The presentation is hidden at once, while postFinishEvent waits 500 ms
                        // on a timer observed on the main scheduler.
                        view.hidePresentation(true)
                        Completable
                                .timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(DWSchedulers2.main())
                                .subscribeInterruptibleOnComplete {
                                    postFinishEvent()
                                }
                        com.liulishuo.thanos.user.behavior.BehaviorTracker.trackClick(it);
                    }
        } else {
            slice.skipButton.isEnabled = true
            slice.skipButton.setOnClickListener {
                it.isEnabled = false
                skipped = true
                slice.player.stop()
                view.hidePresentation(true)
                Completable
                        .timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(DWSchedulers2.main())
                        .subscribeInterruptibleOnComplete {
                            postFinishEvent()
                        }
                com.liulishuo.thanos.user.behavior.BehaviorTracker.trackClick(it);
            }
        }
        // Playback starts inside a completion block, so if a skip has already set the flag,
        // playPresentationVideo returns without playing.
        Completable
                .complete()
                .subscribeInterruptibleOnComplete {
                    playPresentationVideo(data.videoPath)
                }
    }

    private fun playPresentationVideo(videoPath: String) {
        if (skipped) {
            return
        }
        // This is the shared end path for a finished or failed video. Unless skipped, it disables
        // the skip controls, hides the presentation and posts finish after 500 ms, like the tap
        // handler does.
        fun playTerminated() {
            Completable
                    .complete()
                    .subscribeInterruptibleOnComplete {
                        if (!skipped) {
                            slice.skipButton.isEnabled = false
                            if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
                                slice.tvStartCorrection.isEnabled = false
                            }
                            view.hidePresentation(true)
                            Completable
                                    .timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(DWSchedulers2.main())
                                    .subscribeInterruptibleOnComplete {
                                        postFinishEvent()
                                    }
                        }
                    }
        }

        // A failed video shows a toast and then takes the normal end path, so the activity still
        // finishes; after a skip the error is ignored.
        fun errorAction() {
            if (!skipped) {
                ToastUtil.show(AppContext.getApp(), R.string.bell_play_error)
                playTerminated()
            }
        }

        view.showPresentation()
        // haloView is nullable, and when it is null nothing is changed here.
        slice.haloView?.visibility = View.INVISIBLE

        // Only the non-SUBASSEMBLY branch shows a play count and passes onFinished; the
        // SUBASSEMBLY branch passes only onStart and errorAction.
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            slice.player.playSingleMedia(
                    com.liulishuo.lingodarwin.center.media.PathPlayableSource(videoPath, "presentation video"),
                    onStart = {
                        if (skipped) {
                            // A skip can land while the player is still starting, so the player is
                            // stopped as soon as it reports that it has started.
                            PhonemePracticeActivityLoggerTag.d("player escaped from skip, so stop it now")
                            slice.player.stop()
                        }
                    },
                    errorAction = {
                        errorAction()
                    }
            )
        } else {
            // The fixed count 3 is formatted into the bell_video_rest_play_count string.
            showPlayCount(3)
            slice.player.playSingleMedia(
                    com.liulishuo.lingodarwin.center.media.PathPlayableSource(videoPath, "presentation video"),
                    onStart = {
                        if (skipped) {
                            PhonemePracticeActivityLoggerTag.d("player escaped from skip, so stop it now")
                            slice.player.stop()
                        }
                    },
                    onFinished = {
                        playTerminated()
                    },
                    errorAction = {
                        errorAction()
                    }
            )
        }
    }

    private fun showPlayCount(count: Int) {
        slice.playCountTexView.apply {
            text = context.getString(R.string.bell_video_rest_play_count, count)
        }
    }

    companion object

}

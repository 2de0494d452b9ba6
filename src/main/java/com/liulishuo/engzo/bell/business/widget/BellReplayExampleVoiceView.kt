/*
 * A FrameLayout widget that replays an example audio clip when tapped, either as a plain player or
 * alongside a recorder. bindData must run before any tap, because the click handlers read the
 * lateinit activityId and activityType fields, and source when no playableSource is given; reading
 * an unset lateinit field throws. bindPlayer installs its click listener at once, while
 * bindRecorder installs it only after a one-second timer completes through the interruptible
 * process. Both paths log the click, pick a PlayableSource and hand it to the file-level
 * playAudio, which wraps playSingleMedia. In the recorder path, playback start cancels an active
 * recording and playback end starts a new one if the recorder is idle.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.common.UmsTracker
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.logging.LessonLifecycleTag
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.BellRecorderFacade
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.media.PlayableSource
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * play example voice to help user record
 *
 */
class BellReplayExampleVoiceView : FrameLayout {
    /**
     * Path used to build a PathPlayableSource on each tap when the bind call received no
     * playableSource.
     */
    lateinit var source: String
    lateinit var activityId: String
    /**
     * Holds the enum's name, not the enum, and is sent as activity_type in the click tracking.
     */
    lateinit var activityType: String

    /**
     * Each constructor inflates the same layout into this view, so the children exist whichever
     * constructor is used.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, BellResources.Layout.widget_replay_example_voice, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, BellResources.Layout.widget_replay_example_voice, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, BellResources.Layout.widget_replay_example_voice, this)
    }

    fun bindPlayer(
        player: MediaPlayer2,
        playableSource: PathPlayableSource? = null,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
        onSuccess: ((Boolean) -> Unit)? = null,
        errorAction: ((Throwable) -> Unit)? = null,
        onRestart: (() -> Unit)? = null,
        onProgress: ((Int) -> Unit)? = null
    ) {
        // Setting the listener replaces any earlier one; activity_page is "0" here and "1" in
        // bindRecorder, which tells the two entry points apart in tracking.
        setOnClickListener { v ->
            UmsTracker.trackAction(
                "click_sample_audio",
                mapOf(
                    "page_name" to "lesson_process",
                    "activity_id" to activityId,
                    "activity_type" to activityType,
                    "activity_page" to 0.toString()
                )
            )
            // A given playableSource wins; otherwise a new source is built from the current field
            // on every tap, so a later bindData call takes effect on the next click.
            val ps: PlayableSource<*> = playableSource ?: PathPlayableSource(source, "replay example audio")
            playAudio(player, ps, onStart, onFinish, onSuccess, errorAction, onRestart, onProgress)
            BehaviorTracker.trackClick(v)
        }
    }

    fun bindRecorder(
        process: InterruptibleProcess,
        player: MediaPlayer2,
        recorder: BellRecorder,
        playableSource: PathPlayableSource? = null,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
        onSuccess: ((Boolean) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onRestart: (() -> Unit)? = null,
        onProgress: ((Int) -> Unit)? = null
    ) {
        // This call sets no click listener until the one-second timer, observed on the main
        // thread, completes and runs the Action.
        process
            .subscribeInterruptibleOnComplete(
                Completable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.mainThread()),
                Action {
                    setOnClickListener { v ->
                        UmsTracker.trackAction(
                            "click_sample_audio",
                            mapOf(
                                "page_name" to "lesson_process",
                                "activity_id" to activityId,
                                "activity_type" to activityType,
                                "activity_page" to 1.toString()
                            )
                        )
                        // while the recorder is busy but not recording, the example is not replayed
                        if (recorder.isProcessing() && recorder.isRecording().not()) {
                            // The blocked click is still recorded for behavior tracking before the
                            // handler returns without playing.
                            BehaviorTracker.trackClick(v)
                            return@setOnClickListener
                        }
                        val ps: PlayableSource<*> = playableSource ?: PathPlayableSource(source, "replay example audio")
                        val onPlayStart = {
                            if (recorder.isRecording()) {
                                // The caller's onStart runs only when a recording was actually
                                // cancelled; if the recorder is idle at playback start, neither
                                // step runs.
                                recorder.cancel()
                                onStart?.invoke()
                            }
                        }
                        // Handed to playAudio in the slot where bindPlayer passes onRestart, while
                        // the caller's onRestart runs inside it. A new recording starts only if
                        // the recorder is neither processing nor recording, so one that is already
                        // running is never started twice.
                        val onPlayFinish: () -> Unit = {
                            if (!recorder.isProcessing() && !recorder.isRecording()) {
                                LessonLifecycleTag.debug("restart recorder")
                                // A new facade instance is created for each restart, and the
                                // caller's onRestart runs only after startRecording has been
                                // called.
                                BellRecorderFacade().startRecording(recorder)
                                onRestart?.invoke()
                            } else {
                                LessonLifecycleTag.debug("no need to restart recorder")
                            }
                        }
                        // Example: while recording, a tap cancels the recording and calls onStart;
                        // when playback ends the recorder is neither processing nor recording, so
                        // recording starts again and onRestart runs. If a recording is already
                        // running at that point, only the debug line is logged.
                        playAudio(
                            player,
                            ps,
                            onPlayStart,
                            onFinish,
                            onSuccess,
                            onError,
                            onPlayFinish,
                            onProgress
                        )
                        BehaviorTracker.trackClick(v)
                    }
                }
            )
    }

    /**
     * Must be called before the first tap; the enum is reduced to its name string here.
     */
    fun bindData(source: String, activityId: String, activityType: ActivityType.Enum) {
        this.source = source
        this.activityId = activityId
        this.activityType = activityType.name
    }
}

/**
 * Plays the source once. onFinish and onSuccess (whether it ran to its end, not stopped) run when
 * the playback completes; onRestart runs on every ending, error included.
 */
private fun playAudio(
    player: MediaPlayer2,
    source: PlayableSource<*>,
    onStart: (() -> Unit)?,
    onFinish: (() -> Unit)?,
    onSuccess: ((Boolean) -> Unit)?,
    onError: ((Throwable) -> Unit)?,
    onRestart: (() -> Unit)?,
    onProgress: ((Int) -> Unit)?
) {
    // The success flag from onFinished goes to onSuccess after onFinish has run; errors and the
    // end callback are passed through unchanged.
    player.playSingleMedia(
        source,
        onStart = onStart,
        onFinished = { success ->
            onFinish?.invoke()
            onSuccess?.invoke(success)
        },
        errorAction = onError,
        onEnd = onRestart,
        onProgress = onProgress
    )
}

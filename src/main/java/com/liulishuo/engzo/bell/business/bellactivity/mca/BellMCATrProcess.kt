/*
 * Plays a tr step driven by animator end callbacks. When the tr animator ends, its handler plays
 * the optional tr audio, waits one second on the main scheduler and then starts the exit animator,
 * whose end calls startInterruptibly. All deferred work goes through the inherited
 * subscribeInterruptible rather than being subscribed directly. onStart only wires the listeners
 * and starts neither animator itself.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.NO_OP_CALLBACK
import android.animation.Animator
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.logging.BellMcaTag
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class BellMCATrProcess(val data: BellMCAData, val view: BellMCAView) : InterruptibleProcess() {

    private val processId: String = "BellMCATRProcess_" + data.activityId
    override val id: String
        get() = processId

    override fun onStart() {
        super.onStart()
        // The tr animator (the correct option moved up, with its translation) starts itself after
        // the next layout pass; the exit animator is handed to the tr handler so it starts only after the audio
        // step.
        val trAnimator = view.createRetryAnimator()
        val exitAnimator = view.createWrongAnimator()
        // Both listeners get NO_OP_CALLBACK instead of a callback from the process.
        trAnimator.addListener(AnimatorCallbackListener(trAnimator, TrAnimEndHandler(exitAnimator), "tr", NO_OP_CALLBACK))
        exitAnimator.addListener(AnimatorCallbackListener(exitAnimator, { name, _ ->
            BellMcaTag.instance.debug("animator [$name] onEnd")
            // The exit animation's end is the last step and hands control to startInterruptibly.
            startInterruptibly()
        }, "exit", NO_OP_CALLBACK))
    }

    /**
     * The handler is an inner class so it can reach data, view and subscribeInterruptible of the
     * process. The animator it starts is the one passed to its constructor, not the anim that just
     * ended.
     */
    inner class TrAnimEndHandler(private val animator: Animator) : (String, Animator) -> Unit {
        override fun invoke(name: String, anim: Animator) {
            // Completable.complete() finishes at once, so PlayTrAudioTask runs right after
            // subscription while still passing through subscribeInterruptible.
            BellMcaTag.instance.debug("animator [$name] onEnd")
            // play tr audio, then start the given animator
            subscribeInterruptible(Completable.complete(), PlayTrAudioTask())
        }

        inner class PlayTrAudioTask : Action {
            override fun run() {
                val trAudio = data.trAudio
                // With no tr audio, playback is skipped and only the 1000 ms timer runs. It is
                // observed on the main scheduler, so animator.start() runs there.
                if (trAudio == null) {
                    subscribeInterruptible(
                            Completable
                                    .timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(SchedulerProvider.main()),
                            Action { animator.start() }
                    )
                } else {
                    // The player is tagged with the audio path before it plays. onFinished
                    // schedules the same 1000 ms main-scheduler wait, so both branches pause one
                    // second before starting the exit animator.
                    view.couchPlayer.apply { setTag(trAudio) }.playSingleMedia(
                            source = PathPlayableSource(trAudio),
                            onFinished = { _ ->
                                subscribeInterruptible(
                                        Completable
                                                .timer(1000, TimeUnit.MILLISECONDS)
                                                .observeOn(SchedulerProvider.main()),
                                Action { animator.start() })
                            })
                }
            }
        }
    }
}

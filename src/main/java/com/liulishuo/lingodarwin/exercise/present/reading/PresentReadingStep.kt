/*
 * Sequences the reading exercise as a PresentAgent. On begin it runs the guide animation, and the
 * guide's completion callback calls showReadingAndAudio. That method fades in the passage, runs
 * showDoneHook, and then loads the audio without auto-playing it. The finish button, wired at
 * construction, stops the audio and ends the step with an empty result list. Interruptions are
 * ignored.
 */
package com.liulishuo.lingodarwin.exercise.present.reading

import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import com.liulishuo.lingodarwin.exercise.present.PresentAgent
import com.liulishuo.lingodarwin.exercise.present.reading.entity.GuideAnimation
import com.liulishuo.lingodarwin.exercise.present.reading.entity.PresentReadingEntity
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PresentReadingStep(eventPool: TaskManager, private val guideEntity: GuideAnimation, private val presentEntity: PresentReadingEntity, private val audioPath: String?, private val audioEntity: AudioPlayerEntity, private val showDoneHook: ChainStage) : PresentAgent(eventPool) {
    override val name: String = "PresentReading"
    override fun begin() {
        super.begin()
        // GuideAnimation calls execute only after its overlay has faded out and been hidden.
        guideEntity.attach(object : ChainStep {
            override fun execute() {
                showReadingAndAudio()
            }
        })
    }

    init {
        // The listener is installed in init rather than in begin, so it is in place as soon as the
        // step exists.
        presentEntity.setFinishListener(View.OnClickListener {
            audioEntity.stopAsync().subscribe(ActionSubscriber())
            // The step ends with an empty list because this presentation collects no answers.
            end(listOf())
            BehaviorTracker.reportClick(it)
        })
    }

    /**
     * The passage reveal completes first, then showDoneHook.start() runs; audio is prepared only
     * in onCompleted after both have finished.
     */
    fun showReadingAndAudio() {
        presentEntity.observePause()
                .toCompletable()
                .andThen(showDoneHook.start())
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        // With a null path no audio is prepared, and the player keeps the empty
                        // URL set by the factory.
                        if (audioPath != null) {
                            audioEntity.url = audioPath
                            val next = audioEntity.observePause()
                                    .toCompletable()
                                    .oneShot()
                                    .andThen(audioEntity.playInternal(playWhenReady = false))
                            this@PresentReadingStep.subscribePlayback(next, audioEntity.pauseActivityHandler)
                        }
                    }
                })
    }

    override fun onInterrupt() {
    }
}

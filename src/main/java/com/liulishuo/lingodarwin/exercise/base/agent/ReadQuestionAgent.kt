/*
 * Plays the question audio when the read-question stage starts and reports the stage finished once
 * playback ends. A tap on the player replays it and is tracked as a UMS action. When redo is not
 * allowed, the player is disabled after a play and on stop, and enabled again when a reset-done
 * event arrives.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.event.ResetDoneEvent
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.util.safeStartPlayWithDisableWhenPlaying
import rx.Completable

open class ReadQuestionAgent(
    private val entity: AudioPlayerEntity?,
    private val activityConfig: ActivityConfig,
    var audioClickActionName: String = "click_audio_play"
) : com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent() {

    private var finished = false
    override val name: String = "common_read_question_agent"

    init {
        // Registers the tap listener at construction; resetAndPlay registers it again each time
        // the stage starts.
        reset()
    }

    fun isFinished() = finished

    override fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
        super.collectLifeCycleEventIds(additionLifeCycleEventId)
        // Adds the reset-done event id to the ids the base collects, and onOtherEvent reacts to
        // the matching ResetDoneEvent.
        additionLifeCycleEventId.add(
            "event.darwin.resetDone"
        )
    }

    private fun reset() {
        entity?.let { playerEntity ->
            playerEntity.setOnControlClickListener {
                // A tap plays with isControl true, while resetAndPlay plays with false.
                playEntity(playerEntity, true).retryByTrigger()

                trackAction(audioClickActionName)
            }
        }
    }

    /**
     * Reports a UMS action with this agent's extra params, the activity id and its type.
     */
    fun trackAction(action: String) {
        UmsEventListener.newBuilder<ToggleBuilder>(action)
            .withParams(getExtraParams())
            .attach(ToggleBuilder())
            .setFirst()
            .setSecond()
            .set.send()
    }

    override fun onOtherEvent(event: Task) {
        super.onOtherEvent(event)
        when (event) {
            is ResetDoneEvent -> {
                lockReadQuestion()
            }
        }
    }

    private fun lockReadQuestion() {
        // This applies only when redo is off: the player, disabled after a play or on stop, is
        // enabled again after a reset.
        if (activityConfig.canRedoReadQuestion.not()) {
            entity?.setEnable(true)
        }
    }

    override fun onReadQuestionStart() {

        subscribeCompletable(resetAndPlay(), object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                // Set only after the audio completes; with no entity the Completable completes at
                // once, so finished becomes true without any playback.
                finished = true
                sendFinishReadQuestion()
            }
        })
    }

    open fun getExtraParams(): Map<String, String>? {
        return null
    }

    open fun resetAndPlay(): Completable {
        return Completable.fromAction {
            reset()
        }.andThen(
            entity?.let { playEntity(it, false) } ?: Completable.complete()
        )
    }

    override fun onReadQuestionStop() {

        unsubscribeAll()
        entity?.stopAsync()?.let { it.retryByTrigger() }
        if (activityConfig.canRedoReadQuestion.not()) {
            entity?.setEnable(false)
        }
    }

    private fun playEntity(playerEntity: AudioPlayerEntity, isControl: Boolean): Completable {
        // Completes when the callback given to safeStartPlayWithDisableWhenPlaying runs. With redo
        // off, it first disables the player, so the player stays unusable until a reset enables
        // it.
        return Completable.fromEmitter { emitter ->

            safeStartPlayWithDisableWhenPlaying(playerEntity, isControl,
                activityConfig.canRedoReadQuestion, Runnable {
                    if (activityConfig.canRedoReadQuestion.not()) {
                        playerEntity.setEnable(false)
                    }
                    emitter.onCompleted()
                })
        }
    }
}

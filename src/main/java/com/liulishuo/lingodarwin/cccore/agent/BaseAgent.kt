/*
 * Base for agents that listen on an AgentRegistry: attachListeners creates one
 * PriorityCallbackTask around this agent and registers it for the start and finish ids plus any
 * ids subclasses collect. Each event comes back through callback, which routes start and finish
 * events to onStartEvent and onFinishEvent, pause and resume to onPause and onResume, and anything
 * else to onOtherEvent. With lifecycle handling on, pause, resume and the extra lifecycle ids are
 * registered only when the start event arrives and are passed to addTaskFirst on finish or
 * release.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.builder.EventReporter
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.BaseEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task

abstract class BaseAgent(
    val startEventId: String,
    val finishEventId: String
) : PausableAgent(), EventReporter<ToggleBuilder>, PriorityCallbackTask.TaskCallback {

    private var eventCustomListener: PriorityCallbackTask? = null
    private val additionEventIds = arrayListOf<String>()
    private val additionLifeCycleEventIds = arrayListOf<String>()

    /**
     * Runs during construction, before subclass property initialisers, so overrides of the collect
     * hooks must not rely on their own fields.
     */
    init {
        collectEventIds(additionEventIds)
        collectLifeCycleEventIds(additionLifeCycleEventIds)
    }

    private var eventPool: AgentRegistry = AgentRegistry(ImplHolder.impl)

    private var lifeCycleEnabled = true

    abstract val name: String

    fun setEventPool(eventPool: AgentRegistry) {
        this.eventPool = eventPool
    }

    fun dispatchFinishEvent(finishEvent: AnswerBaseEvent) {
        dispatchEvent(finishEvent)
    }

    open fun isLifeCycleEnabled(): Boolean {
        return lifeCycleEnabled
    }

    private fun attachPauseResumeListeners() {
        eventPool.addTask("event.darwin.pause", eventCustomListener)
        eventPool.addTask("event.darwin.resume", eventCustomListener)
    }

    private fun attachAdditionEvents() {
        additionLifeCycleEventIds.forEach {
            eventPool.addTask(it, eventCustomListener)
        }
    }

    private fun detachPauseResumeListeners() {
        eventPool.addTaskFirst("event.darwin.pause", eventCustomListener)
        eventPool.addTaskFirst("event.darwin.resume", eventCustomListener)
    }

    private fun detachAdditionEvents() {
        additionLifeCycleEventIds.forEach {
            eventPool.addTaskFirst(it, eventCustomListener)
        }
    }

    open fun attachListeners() {
        // attachListeners must run before detachListeners or release, which pass this same field
        // and would otherwise pass null.
        eventCustomListener = PriorityCallbackTask(this)
        eventPool.addTask(startEventId, eventCustomListener)
        eventPool.addTask(finishEventId, eventCustomListener)
        // With lifecycle handling off, pause and resume are registered at once instead of waiting
        // for the start event.
        if (!isLifeCycleEnabled()) {
            attachPauseResumeListeners()
        }
        additionEventIds.forEach {
            eventPool.addTask(it, eventCustomListener)
        }
    }

    open fun release() {
        detachListeners()
        // With lifecycle handling on, pause and resume were registered at start, so release also
        // hands them to addTaskFirst; detachListeners covers the off case.
        if (isLifeCycleEnabled()) {
            detachPauseResumeListeners()
        }
        detachAdditionEvents()
    }

    open fun detachListeners() {
        eventPool.addTaskFirst(startEventId, eventCustomListener)
        eventPool.addTaskFirst(finishEventId, eventCustomListener)
        if (!isLifeCycleEnabled()) {
            detachPauseResumeListeners()
        }
        additionEventIds.forEach {
            eventPool.addTaskFirst(it, eventCustomListener)
        }
    }

    fun dispatchEvent(event: Task) {
        eventPool.cancelTask(event)
    }

    final override fun callback(task: Task): Boolean {
        when {
            // The BaseEvent branch is checked first, so it wins for any event that is also a pause
            // or resume event.
            task is BaseEvent -> {
                handleLifeCycleEvent(task)
            }
            task is PauseEvent -> {
                onPause()
            }
            task is ResumeEvent -> {
                onResume()
            }
            else -> {
                onOtherEvent(task)
            }
        }
        // Reports false to the PriorityCallbackTask for every task, whichever branch ran.
        return false
    }

    private fun handleLifeCycleEvent(event: BaseEvent) {
        when (event) {
            is TypedEvent -> {
                if (isLifeCycleEnabled()) {
                    attachPauseResumeListeners()
                }
                attachAdditionEvents()
                onStartEvent(event)
            }
            is AnswerBaseEvent -> {
                if (isLifeCycleEnabled()) {
                    detachPauseResumeListeners()
                }
                detachAdditionEvents()
                onFinishEvent(event)
            }
            else -> IllegalArgumentException("can't support $event")
        }
    }

    abstract fun onStartEvent(event: TypedEvent)

    abstract fun onFinishEvent(event: AnswerBaseEvent)

    open fun onOtherEvent(event: Task) {
    }

    open fun collectEventIds(additionEventId: ArrayList<String>) {
    }

    open fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
    }

    override fun report(
        action: String,
        umsMap: MutableMap<String, String>,
        builder: ToggleBuilder?
    ) {
    }

    override fun toString(): String {
        return "Agent(startEventId='$startEventId', finishEventId='$finishEventId', name='$name')"
    }
}

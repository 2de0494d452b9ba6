/*
 * Turns chain events into lifecycle callbacks: registerEvents attaches one PriorityCallbackTask to
 * eleven event ids, and callback maps each event it receives to init, reset, cancel, the suspend
 * hooks, or onPause and onResume. Pause and resume ids are added only after reading the question
 * or after a guide suspension ends, and addTaskFirst is called for them when a process starts, an
 * answer finishes or a guide suspension begins. Registration and callback both use whichever
 * eventPool is current, so setEventPool after registerEvents sends later pause and resume calls to
 * a different pool than the first eleven ids.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import androidx.annotation.NonNull
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry
import com.liulishuo.lingodarwin.cccore.agent.EventCallback
import com.liulishuo.lingodarwin.cccore.builder.EventReporter
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.BeginEvent
import com.liulishuo.lingodarwin.cccore.event.CountdownDoneEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.FinishProcessEvent
import com.liulishuo.lingodarwin.cccore.event.FinishReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.FinishSuspendToGuideEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.cccore.event.StartGuideEvent
import com.liulishuo.lingodarwin.cccore.event.StartProcessEvent
import com.liulishuo.lingodarwin.cccore.event.StartReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.StartRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartShowEvent
import com.liulishuo.lingodarwin.cccore.event.SuspendToGuideEvent
import com.liulishuo.lingodarwin.cccore.event.TimeOutEvent

/**
 * 监听流程事件，提供：开始，取消，重置，暂停，恢复
 */
abstract class ChainAgent2 : EventCallback, EventReporter<ToggleBuilder>, PriorityCallbackTask.TaskCallback {

    /**
     * Defaults to a registry over ImplHolder.impl; the cast throws ClassCastException at
     * construction if impl is not a TaskManager.
     */
    private var eventPool: AgentRegistry = AgentRegistry(ImplHolder.impl as TaskManager)

    /**
     * Null until registerEvents runs; one instance serves every id, with this object as its
     * callback.
     */
    private var eventCustomListener: PriorityCallbackTask? = null

    fun registerEvents() {
        // Each call replaces the reference with a new PriorityCallbackTask; unregisterEvents and
        // callback use only the newest one.
        eventCustomListener = PriorityCallbackTask(this)

        // 监听状态变更
        eventPool.addTask(FinishReadQuestionEvent.id, eventCustomListener)
        eventPool.addTask(FinishAnswerEvent.ID, eventCustomListener)

        // 监听事件的变化
        eventPool.addTask(StartProcessEvent.id, eventCustomListener)
        eventPool.addTask(FinishProcessEvent.id, eventCustomListener) // 流程结束
        eventPool.addTask(StartReadQuestionEvent.id, eventCustomListener)
        eventPool.addTask("event.darwin.begin", eventCustomListener) // 开始
        eventPool.addTask(StartRollbackEvent.id, eventCustomListener)
        eventPool.addTask(StartGuideEvent.id, eventCustomListener)
        eventPool.addTask(SuspendToGuideEvent.id, eventCustomListener)
        eventPool.addTask(FinishSuspendToGuideEvent.id, eventCustomListener)
        eventPool.addTask(StartShowEvent.id, eventCustomListener)
    }

    /**
     * 注销监听器
     */
    fun unregisterEvents() {
        // Passes eventCustomListener to addTaskFirst for the same eleven ids registerEvents uses;
        // called before registerEvents, it passes null.
        eventPool.addTaskFirst(FinishReadQuestionEvent.id, eventCustomListener)
        eventPool.addTaskFirst(FinishAnswerEvent.ID, eventCustomListener)
        eventPool.addTaskFirst(StartProcessEvent.id, eventCustomListener)
        eventPool.addTaskFirst(FinishProcessEvent.id, eventCustomListener) // 流程结束
        eventPool.addTaskFirst(StartReadQuestionEvent.id, eventCustomListener)
        eventPool.addTaskFirst("event.darwin.begin", eventCustomListener) // 开始
        eventPool.addTaskFirst(StartRollbackEvent.id, eventCustomListener)
        eventPool.addTaskFirst(StartGuideEvent.id, eventCustomListener)
        eventPool.addTaskFirst(SuspendToGuideEvent.id, eventCustomListener)
        eventPool.addTaskFirst(FinishSuspendToGuideEvent.id, eventCustomListener)
        eventPool.addTaskFirst(StartShowEvent.id, eventCustomListener)
    }

    /**
     * 按事件类型分发到各阶段回调
     *
     * @param event 收到的事件
     */
    override fun callback(event: Task): Boolean {
        // 流程控制
        when (event) {
            is FinishReadQuestionEvent -> {
                // 开始监听暂停、恢复事件
                eventPool.addTask("event.darwin.pause", eventCustomListener)
                eventPool.addTask("event.darwin.resume", eventCustomListener)
                // Pause and resume ids are added only here or after a guide suspension ends, so
                // onPause and onResume belong to the phases after those points.
                onPauseRequested()
            }
            is FinishSuspendToGuideEvent -> {
                eventPool.addTask("event.darwin.pause", eventCustomListener)
                eventPool.addTask("event.darwin.resume", eventCustomListener)
                onSuspendToGuide()
            }
            is StartProcessEvent,
            is FinishAnswerEvent,
            is SuspendToGuideEvent -> {
                // Process start, answer finish and guide suspension all leave the pausable phase:
                // addTaskFirst is called for pause and resume before onSuspendProcess runs.
                eventPool.addTaskFirst("event.darwin.pause", eventCustomListener)
                eventPool.addTaskFirst("event.darwin.resume", eventCustomListener)
                onSuspendProcess()
            }
            is PauseEvent -> {
                onPause()
            }
            is ResumeEvent -> {
                onResume()
            }
            is BeginEvent -> {
                // init runs for three events, begin, guide start and show start, so one flow can
                // call init more than once, e.g. begin followed by a guide start.
                init()
            }
            is StartReadQuestionEvent -> { // 读题开始时重置
                reset()
            }
            is StartRollbackEvent -> {
                cancel()
            }
            is StartGuideEvent -> {
                init()
            }
            is StartShowEvent -> {
                init()
            }
        }
        // Always false, for every event type; FinishProcessEvent is registered but matches no
        // branch, so it only reaches this return.
        return false
    }


    override fun report(action: String, umsMap: MutableMap<String, String>, builder: ToggleBuilder?) {
        // ignored, do nothing!
    }

    /**
     * 收到 StartProcessEvent、FinishAnswerEvent 或 SuspendToGuideEvent 时调用
     */
    abstract fun onSuspendProcess()

    /**
     * 收到 FinishSuspendToGuideEvent 时调用
     */
    abstract fun onSuspendToGuide()

    /**
     * 收到 FinishReadQuestionEvent 时调用
     */
    abstract fun onPauseRequested()

    /**
     * 暂停过程调用；
     */
    open fun onPause() {

    }

    /**
     * 结束暂停过程调用；
     */
    open fun onResume() {

    }

    /**
     * 初始化，时机有：
     * 1，收到开始事件时
     * 2，收到 StartGuideEvent 时
     * 3，收到 StartShowEvent 时
     */
    abstract fun init()

    /**
     * 重置逻辑，收到 StartReadQuestionEvent 时调用
     */
    abstract fun reset()


    /**
     * 取消逻辑，收到 StartRollbackEvent 时调用
     */
    abstract fun cancel()

    /**
     * Replaces the pool used by all later addTask, addTaskFirst and dispatch calls; registrations
     * already made went to the previous pool.
     */
    fun setEventPool(@NonNull eventPool: AgentRegistry) {
        this.eventPool = eventPool
    }

    /**
     * postPlayEvent and postDuration both route through here, which hands the event to
     * eventPool.cancelTask.
     */
    private fun dispatchEvent(event: Task) {
        eventPool.cancelTask(event)
    }

    fun postPlayEvent() {
        this.dispatchEvent(TimeOutEvent())
    }

    /**
     * elapsedTime and remainTime go into the CountdownDoneEvent unchanged, with no check on their
     * sign or sum.
     */
    fun postDuration(elapsedTime: Long, remainTime: Long) {
        dispatchEvent(CountdownDoneEvent(elapsedTime, remainTime))
    }

    companion object
}

/*
 * Acts as a TaskListener that splits traffic between two task managers by event id. Ids starting
 * with "event.agent.chain" go to chainEventPool and all others go to outsideEventPool, which is
 * also the default for the chain pool. For chain events passed to cancelTask, it also keeps the
 * start ids seen so far and checks that each finish event has a matching start before forwarding
 * it. A mismatch throws in mock or debug builds; otherwise it is reported and the event is
 * dropped. addTask and addTaskFirst only route and do no such tracking.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.BaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.FinishGuideEvent
import com.liulishuo.lingodarwin.cccore.event.FinishOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResignEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishShowEvent
import com.liulishuo.lingodarwin.cccore.event.FinishTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.StartActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.StartAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartGuideEvent
import com.liulishuo.lingodarwin.cccore.event.StartOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.StartResignEvent
import com.liulishuo.lingodarwin.cccore.event.StartResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartShowEvent
import com.liulishuo.lingodarwin.cccore.event.StartTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskListener
import com.liulishuo.lingodarwin.center.task.TaskManager

/**
 * Agent 事件注册中心
 */
class AgentRegistry(private val outsideEventPool: TaskManager,
                    private val chainEventPool: TaskManager = outsideEventPool)
    : TaskListener {

    /**
     * chainEventId builds ids that isChainEvent accepts, for example chainEventId("show") gives
     * "event.agent.chain.show". The prefix test has no trailing dot, so any id that merely begins
     * with those characters is also routed to the chain pool.
     */
    companion object ChainEventFilter {

        fun chainEventId(suffix: String) = "event.agent.chain.$suffix"

        fun isChainEvent(eventId: String) = eventId.startsWith("event.agent.chain")

    }

    /**
     * Start ids of chain events that are still open, in arrival order; duplicates are allowed, and
     * each matching finish removes one.
     */
    private val chainEventIds = ArrayList<String>()

    override fun addTask(eventId: String, task: PrioritizedTask?): Boolean {
        return if (ChainEventFilter.isChainEvent(eventId)) {
            chainEventPool.addTask(eventId, task)
        } else {
            outsideEventPool.addTask(eventId, task)
        }
    }

    override fun addTaskFirst(eventId: String, task: PrioritizedTask?): Boolean {
        return if (ChainEventFilter.isChainEvent(eventId)) {
            chainEventPool.addTaskFirst(eventId, task)
        } else {
            outsideEventPool.addTaskFirst(eventId, task)
        }
    }

    override fun cancelTask(event: Task): Boolean {
        val id = event.id
        return if (ChainEventFilter.isChainEvent(id)) {
            // Tracking runs first and && short-circuits, so a finish without a matching start in
            // release builds never reaches chainEventPool and the call returns false. Any task
            // with a chain id must be a BaseEvent, or the cast throws.
            trackChainEvent(event as BaseEvent)
                && chainEventPool.cancelTask(event)
        } else {
            outsideEventPool.cancelTask(event)
        }
    }

    /**
     * 记录已开始的链事件，并校验结束事件是否有对应的开始事件
     */
    private fun trackChainEvent(event: BaseEvent): Boolean {
        // A TypedEvent counts as a start and an AnswerBaseEvent as a finish; an event that is
        // neither passes through untracked and returns true.
        if (event is TypedEvent) {
            chainEventIds.add(event.id)
        } else {
            if (event.isFinish) {
                // startEventIdFor throws IllegalArgumentException for finish types it does not
                // map, before this check can report anything.
                if (chainEventIds.indexOf((event as AnswerBaseEvent).startEventIdFor()) == -1) {
                    val chainExceptionString = "finishChainEvent must have relevant startAgentChainEvent," +
                        "finishChainEvent:${event.id},chainEventList:$chainEventIds"
                    val exception = event.createChainException(chainExceptionString)
                    // Only mock or debug configuration turns the mismatch into a thrown exception;
                    // otherwise the exception goes to CrashReporter2 and the event is rejected.
                    if (AppConfig.isMockEnabled() || AppConfig.isDebug()) {
                        throw exception
                    } else {
                        CrashReporter2.report(exception)
                        return false
                    }
                }
            }
            if (event.isFinish) {
                // This is reached only when the start id is present, so indexOf is not -1 here.
                // removeAt drops the first match: with [StartShowEvent.id, StartShowEvent.id], one
                // FinishShowEvent leaves a single entry.
                val indexOf = chainEventIds.indexOf((event as AnswerBaseEvent).startEventIdFor())
                chainEventIds.removeAt(indexOf)
            }
        }
        return true
    }

    /**
     * Every AnswerBaseEvent counts as a finish event; no other flag is consulted.
     */
    private val BaseEvent.isFinish
        get() = this is AnswerBaseEvent

    /**
     * Picks an exception class per finish event type; finish events without a dedicated class,
     * such as FinishGuideEvent, get a plain IllegalStateException.
     */
    private fun AnswerBaseEvent.createChainException(string: String)
        = when (this) {
        is FinishShowEvent -> ShowIllegalStateException(string)
        is FinishReadQuestionEvent -> ReadQuestionIllegalStateException(string)
        is FinishAnswerEvent -> AnswerIllegalStateException(string)
        is FinishResultFeedbackEvent -> FeedbackIllegalStateException(string)
        is FinishOverallFeedbackEvent -> OverallFeedbackIllegalStateException(string)
        is FinishTeacherResponseEvent -> TeacherResponseStateException(string)
        else -> IllegalStateException(string)
    }

    /**
     * Maps each supported finish event to the id of its start counterpart; trackChainEvent checks
     * chainEventIds for exactly this pairing.
     */
    private fun AnswerBaseEvent.startEventIdFor(): String {
        return when (this) {
            is FinishGuideEvent -> StartGuideEvent.id
            is FinishShowEvent -> StartShowEvent.id
            is FinishReadQuestionEvent -> StartReadQuestionEvent.id
            is FinishAnswerEvent -> StartAnswerEvent.id
            is FinishResultFeedbackEvent -> StartResultFeedbackEvent.ID
            is FinishOverallFeedbackEvent -> StartOverallFeedbackEvent.ID
            is FinishTeacherResponseEvent -> StartTeacherResponseEvent.ID
            is FinishActivityTipsEvent -> StartActivityTipsEvent.ID
            is FinishRollbackEvent -> StartRollbackEvent.id
            is FinishResignEvent -> StartResignEvent.id
            else -> throw IllegalArgumentException("do not support finishChainEvent:$this")
        }
    }
}

/*
 * Starts on StartReadQuestionEvent, calls the subclass's onReadQuestionStart, and runs
 * onReadQuestionStop when FinishReadQuestionEvent arrives. The subclass ends reading by calling
 * sendFinishReadQuestion. A StartInputAnswerEvent is collected as a lifecycle event and also ends
 * reading, but only when its inputEnabled flag is true. FinishAnswerEvent is added to the event
 * ids the agent collects.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.FinishReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.StartInputAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

/**
 * 读题环节：收到 StartReadQuestionEvent 后开始，结束时发送 FinishReadQuestionEvent
 *
 * 收到可输入的 StartInputAnswerEvent 时也会结束读题
 */
abstract class ReadQuestionAgent : BaseAgent(StartReadQuestionEvent.id, FinishReadQuestionEvent.id) {

    override fun collectEventIds(additionEventId: ArrayList<String>) {
        super.collectEventIds(additionEventId)
        additionEventId.add(FinishAnswerEvent.ID)
    }

    override fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
        super.collectLifeCycleEventIds(additionLifeCycleEventId)
        additionLifeCycleEventId.add(StartInputAnswerEvent.ID)
    }

    fun sendFinishReadQuestion() {
        dispatchEvent(FinishReadQuestionEvent)
    }

    override fun onStartEvent(startEvent: TypedEvent) {
        onReadQuestionStart()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        onReadQuestionStop()
    }

    abstract fun onReadQuestionStart()
    abstract fun onReadQuestionStop()

    override fun onOtherEvent(event: Task) {
        super.onOtherEvent(event)
        // With inputEnabled false, reading goes on until the subclass calls
        // sendFinishReadQuestion.
        if (event is StartInputAnswerEvent && event.inputEnabled) {
            sendFinishReadQuestion()
        }
    }

    companion object {
        fun createDefault():ReadQuestionAgent{
            // The default implementation finishes reading as soon as it starts and does nothing on
            // stop.
            return object : ReadQuestionAgent() {
                override fun onReadQuestionStart() {
                    sendFinishReadQuestion()
                }

                override fun onReadQuestionStop() {
                }

                override val name = "default.ReadQuestion"
            }
        }
    }
}

/*
 * Handles the teacher-response step between StartTeacherResponseEvent and
 * FinishTeacherResponseEvent. The response carried by the start event goes to onTeacherResponse,
 * and subclasses call finishTeacherResponse when they are done. The finish event then reaches the
 * onFinish hook.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.StartTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

abstract class TeacherResponseAgent : BaseAgent(StartTeacherResponseEvent.ID, FinishTeacherResponseEvent.id) {

    override fun onStartEvent(startEvent: TypedEvent) {
        // Throws ClassCastException for any other start event. The response itself may be null and
        // is passed on as it is.
        onTeacherResponse((startEvent as StartTeacherResponseEvent).teacherResponse)
    }

    abstract fun onTeacherResponse(teacherResponse: AnswerResult<*>?)

    open fun onFinish() {

    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        onFinish()
    }

    fun finishTeacherResponse() {
        dispatchFinishEvent(FinishTeacherResponseEvent)
    }

    companion object {

        private class DefaultTeacherResponseAgent : TeacherResponseAgent() {
            override fun onTeacherResponse(teacherResponse: AnswerResult<*>?) {
                // Ignores the response and finishes at once.
                finishTeacherResponse()
            }

            override val name: String = "default.teacher-response"
        }

        fun createDefault(): TeacherResponseAgent = DefaultTeacherResponseAgent()
    }
}

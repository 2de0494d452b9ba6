/*
 * Runs the activity-tips step: a start event either opens tips through onTipsStart or ends the
 * step at once through finishTips, which dispatches FinishActivityTipsEvent. onFinishEvent does
 * nothing, so a subclass that overrides onTipsStart ends the step by calling finishTips itself.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.StartActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

abstract class ActivityTipsChainAgent : BaseAgent(StartActivityTipsEvent.ID, FinishActivityTipsEvent.id) {
    override fun onStartEvent(startEvent: TypedEvent) {
        if (isTipsStartEvent(startEvent)) {
            onTipsStart()
        } else {
            finishTips()
        }
    }

    private fun isTipsStartEvent(event: TypedEvent): Boolean {
        // Tips open only for a StartActivityTipsEvent whose result is anything but
        // AnswerResult.Correct; a correct answer or any other event type makes onStartEvent finish
        // immediately.
        return event is StartActivityTipsEvent<*> && event.result !is AnswerResult.Correct
    }

    open fun onTipsStart() {

    }

    fun finishTips() {
        dispatchFinishEvent(FinishActivityTipsEvent)
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {

    }

    companion object {
        fun createDefaultTipsAgent(): ActivityTipsChainAgent {
            return DefaultActivityTipsAgent()
        }

        class DefaultActivityTipsAgent : ActivityTipsChainAgent() {
            override val name: String
                get() = "default.activity-tips"

            /**
             * Skips the result check, so the default agent finishes tips on every start, even
             * after a wrong answer.
             */
            override fun onStartEvent(startEvent: TypedEvent) {
                finishTips()
            }
        }
    }

}

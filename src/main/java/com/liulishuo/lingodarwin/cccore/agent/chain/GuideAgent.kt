/*
 * Runs the guide step: a StartGuideEvent calls onStartGuide, and the step ends only when execute
 * dispatches FinishGuideEvent, since onFinishEvent does nothing. The default agent calls execute
 * straight from onStartGuide, so it finishes the guide immediately.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishGuideEvent
import com.liulishuo.lingodarwin.cccore.event.StartGuideEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

/**
 *引导流程
 */
abstract class GuideAgent : BaseAgent(StartGuideEvent.id, FinishGuideEvent.id), ChainStep {
    override fun onStartEvent(startEvent: TypedEvent) {
        onStartGuide()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
    }

    abstract fun onStartGuide()

    override fun execute() {
        dispatchFinishEvent(FinishGuideEvent)
    }

    companion object {
        fun createDefaultGuideAgent(): GuideAgent = DefaultGuideAgent()

        class DefaultGuideAgent : GuideAgent() {
            override val name: String
                get() = "default.guide"

            override fun onStartGuide() {
                execute()
            }
        }
    }
}

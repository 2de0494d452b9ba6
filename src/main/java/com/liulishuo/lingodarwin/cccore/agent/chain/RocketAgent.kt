/*
 * Drives the rocket step of an answer between StartAnswerEvent and FinishAnswerEvent, choosing its
 * behaviour from the device's rocket mode at start. Subclasses supply the start and end hooks and
 * the answers, and send answers through sendAnswer, which wraps them in a RocketAnswerEvent. The
 * finish event always leads to onRocketEnd, whichever mode ran at start.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.RocketAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.cccore.config.RocketMode

abstract class RocketAgent : BaseAgent(StartAnswerEvent.id, FinishAnswerEvent.ID) {

    override fun onStartEvent(startEvent: TypedEvent) {
        startByDeviceMode()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        onStopEvent()
    }

    private fun onStopEvent() {
        onRocketEnd()
    }

    /**
     * Modes are checked in the order 1, 2, 3, and only the first match runs; if none matches,
     * start does nothing and no answer is sent. The mode is read again on every start event.
     */
    private fun startByDeviceMode() {
        val context: Context = AppContext.getApplicationLegacy()
        if (RocketMode.isRocketMode1(context)) {
            startRocketFlow()
        } else if (RocketMode.isRocketMode2(context)) {
            onFallbackMode()
        } else if (RocketMode.isRocketMode3(context)) {
            sendDefaultAnswer()
        }
    }

    private fun sendDefaultAnswer() {
        // Flags the answer as default so that receivers of RocketAnswerEvent can tell it apart
        // from answers a subclass sends, where the flag defaults to false.
        sendAnswer(getDefaultAnswer(), isDefaultAnswer = true)
    }

    private fun startRocketFlow() {
        onRocketStart()
    }

    /**
     * Hook for mode 2; left empty, mode 2 sends no answer from this class.
     */
    open fun onFallbackMode() {
        // do nothing
    }

    abstract fun onRocketStart()
    abstract fun onRocketEnd()

    protected fun sendAnswer(answer: Answer, isDefaultAnswer: Boolean = false) {
        dispatchEvent(RocketAnswerEvent(answer, isDefaultAnswer))
    }

    abstract fun getDefaultAnswer(): Answer

    abstract fun getAlternateAnswer(): Answer

    companion object {

        fun createDefault(): RocketAgent = DefaultRocketAgent()

        /**
         * Both answers are Answer.DefaultRocket(false) and both hooks are empty, so this agent
         * sends an answer only in mode 3.
         */
        private class DefaultRocketAgent : RocketAgent() {

            override fun getDefaultAnswer(): Answer.DefaultRocket {
                return Answer.DefaultRocket(false)
            }

            override fun getAlternateAnswer(): Answer.DefaultRocket {
                return Answer.DefaultRocket(false)
            }

            override fun onRocketStart() {
                // default do nothing
            }

            override fun onRocketEnd() {
                // default do nothing
            }

            override val name: String = "default.rocket"
        }
    }
}

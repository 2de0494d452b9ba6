package com.liulishuo.lingodarwin.cccore

import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.cccore.agent.Agent
import com.liulishuo.lingodarwin.cccore.agent.AgentAdapter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent2
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.task.Task
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An exercise's agent chain as AgentCenter runs it: the steps in order, the answers evaluated by
 * the adapter, a wrong answer rolled back while rollbacks remain, the outputs handed on at the end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgentChainTest {

    private val log = mutableListOf<String>()

    @Before
    fun setUp() {
        // The app's start sets the application context the agents read (rocket modes).
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    /** Answers with the next option of [options] each time the answer step starts. */
    private inner class OptionAgent(private val options: MutableList<Int>) : ChainAgent() {
        override val name = "option"
        override fun onAnswerStart() {
            submitAnswer(Answer.OptionAnswer(options.removeAt(0)))
        }

        override fun onAnswerStop() {}
    }

    private inner class Adapter(holder: AgentHolder) : AgentAdapter(holder) {
        override fun evaluate(answer: Answer): AnswerResult<*> =
            if ((answer as Answer.OptionAnswer).optionId == 2) AnswerResult.Correct(2) else AnswerResult.Incorrect(answer.optionId)

        override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> =
            outputHelperModels.map { "${(it.answer as Answer.OptionAnswer).optionId}:${it.isCorrect}" }

        override fun hasCheckChain() = true
    }

    private val monitor = object : Agent() {
        override fun onStartShow(showAgent: ShowAgent) { log.add("show") }
        override fun onStartAnswer(answerAgent: ChainAgent) { log.add("answer") }
        override fun handleEvent(answer: Answer, isCorrect: Boolean) { log.add("answered $isCorrect") }
        override fun onStartRollback(rollbackAgent: RollbackAgent) { log.add("rollback") }
        override fun onStepSeven() { log.add("resigned") }
    }

    private fun run(options: MutableList<Int>, rollbacks: Int): List<Any> {
        val center = AgentCenter()
        val outputs = mutableListOf<Any>()
        center.addAgent(object : BaseAgent2() {
            override val name = "end"
            override fun getSubscribedEvents() = arrayOf("event.darwin.end")
            override fun callback(task: Task?): Boolean {
                outputs.addAll((task as EndEvent).any)
                return false
            }
        })
        val holder = object : AgentHolder {
            override fun createAnswerAgent(): ChainAgent = OptionAgent(options)
            override fun createRollbackAgent(): RollbackAgent = object : RollbackAgent(rollbacks) {
                override val name = "rollback"
                override fun createRollbackChain(): ChainStage? = null
                override fun rollback() = performRollback()
            }
        }
        center.startChain("exercise", Adapter(holder), monitor)
        shadowOf(Looper.getMainLooper()).idle()
        return outputs
    }

    @Test
    fun aRightAnswerRunsTheStepsAndHandsOnItsOutput() {
        val outputs = run(mutableListOf(2), rollbacks = 1)
        assertEquals(listOf("show", "answer", "answered true", "resigned"), log)
        assertEquals(listOf<Any>("2:true"), outputs)
    }

    @Test
    fun aWrongAnswerIsRolledBackWhileRollbacksRemain() {
        val outputs = run(mutableListOf(1, 3, 2), rollbacks = 1)
        assertEquals(
            listOf("show", "answer", "answered false", "rollback", "answer", "answered false", "resigned"),
            log
        )
        assertEquals(listOf<Any>("1:false", "3:false"), outputs)
    }
}

package com.liulishuo.lingodarwin.cccore

import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.cccore.agent.AgentAdapter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent2
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.agent.progress.ProgressAgent
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.CountdownDoneEvent
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.helper.CoinChangeModel
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The host's progress agent in an exercise's chain: the feedback step's coin and life events reach
 * the host (publish, handle*), and the chain goes on to its end only once the host says each is
 * done; the coins carry the streak and the last count-down's times.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressAgentTest {

    private val log = mutableListOf<String>()

    @Before
    fun setUp() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        ExerciseStats.reset()
    }

    private fun run(option: Int): List<Any> {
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
        center.addAgent(object : ProgressAgent() {
            override val name = "progress"
            override fun onProgressChange(progress: Int) { log.add("progress $progress") }
            override fun publish(coinChangeModel: CoinChangeModel) {
                log.add("coins $coinChangeModel")
                onCoinChangeDone()
            }
            override fun handlePlayCoinChangeAnim() { log.add("coin anim"); onPlayCoinChangeAnimDone() }
            override fun handleLoseLife() { log.add("lose life"); onLoseLifeDone() }
            override fun handlePlayLoseLifeAnim() { log.add("life anim"); onPlayLoseLifeAnimDone() }
        })
        ImplHolder.impl.cancelTask(CountdownDoneEvent(4000, 6000))
        val holder = object : AgentHolder {
            override fun createAnswerAgent(): ChainAgent = object : ChainAgent() {
                override val name = "option"
                override fun onAnswerStart() { submitAnswer(Answer.OptionAnswer(option)) }
                override fun onAnswerStop() {}
            }
            override fun createFeedbackAgent(): ResultFeedbackAgent<*> = object : ExerciseAgent<Int>(0, 0, 3) {
                override val name = "feedback"
                override fun createChainAgent(): ChainStage? = null
                override fun onOutputFinished() {
                    super.onOutputFinished()
                    runFeedbackDone()
                }
            }
        }
        val adapter = object : AgentAdapter(holder) {
            override fun evaluate(answer: Answer): AnswerResult<*> =
                if ((answer as Answer.OptionAnswer).optionId == 2) AnswerResult.Correct(2) else AnswerResult.Incorrect(answer.optionId)
            override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> =
                outputHelperModels.map { it.isCorrect }
            override fun hasOutputChain() = true
        }
        center.startChain("exercise", adapter, null)
        shadowOf(Looper.getMainLooper()).idle()
        return outputs
    }

    @Test
    fun aRightFirstAnswerIsRewardedThroughTheHost() {
        val outputs = run(2)
        assertEquals(
            listOf("progress 1", "coins ${CoinChangeModel(1, 3, -110f, 4000, 6000)}", "coin anim"),
            log
        )
        assertEquals(listOf<Any>(true), outputs)
        assertEquals(1, ExerciseStats.getStreak())
    }

    @Test
    fun aWrongLastAnswerCostsALifeThroughTheHost() {
        ExerciseStats.setStreak(2)
        val outputs = run(1)
        assertEquals(listOf("progress 1", "lose life", "life anim"), log)
        assertEquals(listOf<Any>(false), outputs)
        assertEquals(0, ExerciseStats.getStreak())
    }
}

/*
 * Fragment that builds the multiple-choice exercise. It wraps the views of fragment_mcp in one
 * McpOptionsEntity, creates the question and teacher-response audio players when their paths
 * exist, and registers a single McpAgent. That agent's AgentHolder supplies every chain stage. The
 * same options entity goes to the answer, rollback, feedback, show, teacher-response and rocket
 * agents, so all of them drive the same views. Instances come from newInstance so the arguments
 * exist before initArguments runs, and setupViews relies on the layout already being inflated
 * because it looks up views by id.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent as ReadQuestionChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RockChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TeacherResponseChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class McpFactory : BaseCCFragment<McpData>() {

    companion object {

        fun newInstance(data: McpData, config: ActivityConfig): BaseCCFragment<*> {
            // Stores data and config as fragment arguments on a fresh instance.
            return McpFactory().apply { putArguments(data, config) }
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_mcp

    override fun initArguments(arguments: Bundle?) {
        // The logging below reads data and activityConfig, so it stays after the super call.
        super.initArguments(arguments)
        ExerciseLogger.debug("McpFragment", "data: %s", data)
        ExerciseLogger.debug("McpFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // One entity shared by all the option-related agents below; each id looked up here must
        // exist in fragment_mcp.
        val options = McpOptionsEntity(
            data,
            findView(R.id.guide),
            findView(R.id.flexBoxLayout),
            findView(R.id.audioPlayer),
            findView(R.id.text),
            findView(R.id.next)
        )

        // Null when data has no audioPath; the read-question, show and teacher-response agents
        // then receive null. This player wraps the same audioPlayer view that the options entity
        // gets.
        val audioEntity = data.audioPath?.let {
            AudioPlayerEntity(
                requireActivity(),
                lifecycle,
                it,
                AudioPlayerWrapper(findView<PrettyCircleAudioPlayer>(R.id.audioPlayer)),
                activityConfig.canRedoReadQuestion
            )
        }

        // Teacher-response player, built only from a context and path with no view, and null when
        // trAudioPath is null.
        val audioEntityTr = data.trAudioPath?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }

        // Wraps the next button, which is also handed to the options entity, so the
        // teacher-response agent can animate it.
        val animatedBottomView =
            AnimatedView(findView<View>(R.id.next))

        // Each create method builds a new agent whenever it is called, but all of them capture the
        // same entities created above.
        addAgent(
            McpAgent(
                data = data,
                config = activityConfig,
                holder = object : AgentHolder {

                    override fun createReadQuestionAgent(): ReadQuestionChainAgent {
                        // Fully qualified so the exercise-side ReadQuestionAgent is built, not the
                        // chain type imported under the alias ReadQuestionChainAgent.
                        return com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent(
                            audioEntity,
                            activityConfig
                        )
                    }

                    override fun createAnswerAgent(): ChainAgent =
                        McpAnswerAgent(options, exerciseContext.soundEffectManager)

                    override fun createRollbackAgent(): RollbackChainAgent =
                        RollbackAgent(
                            options,
                            activityConfig,
                            exerciseContext.soundEffectManager,
                            agentChain
                        )

                    override fun createFeedbackAgent(): FeedbackChainAgent<*> =
                        McpFeedbackAgent(
                            entity = options,
                            activityConfig = activityConfig,
                            soundEffectManager = exerciseContext.soundEffectManager,
                            chainAgent = agentChain
                        )

                    override fun createShowAgent(): ShowChainAgent =
                        McpShowAgent(options, audioEntity, agentChain)

                    // The teacher's audio path and trAudioEntity both come from data.trAudioPath,
                    // so both are null together.
                    override fun createTeacherResponseAgent(): TeacherResponseChainAgent =
                        McpTeacherResponseAgent(
                            activityId,
                            data.trAudioPath,
                            options,
                            audioEntity,
                            animatedBottomView,
                            audioEntityTr
                        )

                    override fun createRocketAgent(): RockChainAgent =
                        McpRockAgent(options, data, requireActivity())
                }
            )
        )
    }
}

/*
 * Builds the error-hunting fragment. newInstance stores the data and config as arguments,
 * initArguments logs them, and setupViews wires views to agents. A single panel is shared by the
 * answer, feedback, rollback, teacher-response and rocket agents, which an AgentHolder creates on
 * request. Only the output agent is registered directly, and it receives the holder along with the
 * data and config.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.errorhunting.entity.ErrorHuntingPanel

class ErrorHuntingFactory : BaseCCFragment<ErrorHuntingData>() {
    companion object {
        fun newInstance(
                data: ErrorHuntingData,
                activityConfig: ActivityConfig
        ): BaseCCFragment<*> {
            val dialogue = ErrorHuntingFactory()
            // The return type is BaseCCFragment<*>, so callers need not know the data type;
            // initArguments later reads these arguments back.
            dialogue.putArguments(data, activityConfig)
            return dialogue
        }
    }

    override fun getLayoutId2(): Int {
        return ExerciseResources.LayoutRes2.fragment_error_hunting
    }

    override fun initArguments(arguments: Bundle?) {
        super.initArguments(arguments)
        // Logging follows the super call, which receives the bundle first.
        ExerciseLogger.debug("ErrorHuntingFragment", "data: %s", data)
        ExerciseLogger.debug("ErrorHuntingFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // The panel is built from data.textItems, and every agent the holder creates receives this
        // same instance.
        val panel = ErrorHuntingPanel(this, rootView, data.textItems)
        val submitView = AnimatedView(
                findView(ExerciseResources.IdRes2.error_hunting_submit_view)
        )
        // When trAudioUrl is null no player is built, so the teacher-response agent gets null for
        // both the URL and the player.
        val trAudioPlayerEntity = data.trAudioUrl?.let { path ->
            AudioPlayerEntity(requireContext(), lifecycle, path)
        }
        // Each create call builds a new agent instead of returning a cached one.
        val holder = object : AgentHolder {
            override fun createAnswerAgent() = ErrorHuntingAnswerAgent(panel, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent() = FeedbackAgent(
                    panel, activityConfig,
                    exerciseContext.soundEffectManager, agentChain
            )

            override fun createRollbackAgent() =
                    RollbackAgent(panel, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createTeacherResponseAgent() = TransitionContinueTeacherResponseAgent(
                    activityId,
                    data.trAudioUrl,
                    panel,
                    submitView,
                    trAudioPlayerEntity
            )

            // The rocket agent reads data.textItems itself to build its preset answers and
            // receives the host activity.
            override fun createRocketAgent(): ErrorHuntingRocketAgent =
                    ErrorHuntingRocketAgent(panel, data, requireActivity())
        }

        addAgent(
                ErrorHuntingOutputAgent(holder, data, activityConfig)
        )
    }
}

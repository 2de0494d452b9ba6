/*
 * Screen for a locating exercise. It reads the parcelled LocatingData and the activity config,
 * builds view wrappers and audio players over the inflated layout, and hands them to agents
 * through an AgentHolder. Only LocatingJudgeAgent is added directly. It receives the holder, from
 * which the show, read-question, answer, feedback, teacher-response, rollback, rocket and tips
 * agents are created. Because of this, the same LocatingView and player instances are shared
 * across all those stages.
 */
package com.liulishuo.lingodarwin.exercise.locating

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.RectAudioPlayer
import com.liulishuo.lingodarwin.exercise.locating.view.LocatingView
import com.liulishuo.lingodarwin.exercise.locating.widget.LocatingLayout

class LocatingFragment : BaseCCFragment<LocatingData>() {

    companion object {
        internal const val TAG = "LocatingFragment"
    }

    override fun getLayoutId2(): Int = ExerciseResources.LayoutRes2.fragment_locating

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)

        ExerciseLogger.debug(TAG, "data: %s", data)
        ExerciseLogger.debug(TAG, "config: %s", activityConfig)
    }

    /**
     * Calls requireView(), so it can only run once the fragment_locating layout has been inflated;
     * otherwise it throws.
     */
    override fun setupViews() {
        val locatingLayout: LocatingLayout = requireView().findViewById(
            ExerciseResources.IdRes2.locating_layout
        )
        val audioPlayer: RectAudioPlayer = requireView().findViewById(
            ExerciseResources.IdRes2.audio_player
        )

        // This single LocatingView serves the show, answer, feedback, teacher-response and
        // rollback agents.
        val locatingView = LocatingView(data, rootView, locatingLayout, lifecycle)

        // The show and read-question agents share this player, so the show stage waits on the same
        // player that later reads the question.
        val playerEntity = AudioPlayerEntity(
            requireActivity(),
            lifecycle,
            data.audioPath,
            audioPlayer,
            activityConfig.canRedoReadQuestion
        )

        val nextEntity = AnimatedView(requireView().findViewById(ExerciseResources.IdRes2.next))
        // Null when the exercise has no teacher-response audio. LocatingAgent then receives null
        // for both this player and the path.
        val trAudioPlayerEntity = data.trAudioPath?.run {
            AudioPlayerEntity(requireContext(), lifecycle, this)
        }

        val holder = object : AgentHolder {
            override fun createShowAgent() =
                LocatingShowAgent(locatingView, playerEntity, agentChain)

            override fun createReadQuestionAgent() =
                LocatingReadAgent(playerEntity, activityConfig)

            override fun createAnswerAgent() =
                LocatingAnswerAgent(locatingView, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent() =
                LocatingFeedbackAgent(locatingView, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createTeacherResponseAgent(): LocatingAgent {
                return LocatingAgent(
                    trAudioPlayerEntity,
                    locatingView,
                    nextEntity,
                    activityId,
                    data.trAudioPath
                )
            }

            override fun createRollbackAgent() =
                RollbackAgent(locatingView, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createRocketAgent() =
                LocatingRocketAgent(data, requireActivity())

            override fun createTipsAgent(): ActivityTipsAgent {
                return ActivityTipsAgent(requireActivity(), TipSentence.from(data.tips), 1, activityId)
            }
        }
        // Only the judge agent is registered here; the other agents are reached through the holder
        // it is given.
        addAgent(LocatingJudgeAgent(holder, activityConfig, data))
    }
}

/*
 * Fragment that builds the matching exercise: it reads MatchingData and ActivityConfig from its
 * arguments, inflates fragment_matching, and in setupViews creates one MatchingEntity, one submit
 * AnimatedView and one AudioPlayerEntity. These shared objects are handed to the agents the
 * AgentHolder creates, so the show, answer, feedback, rollback and teacher-response stages all
 * drive the same views. The holder is given to a MatchingAgentAdapter, which grades the answers.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.ui.widget.BottomSubmitView

class MatchingFactory : BaseCCFragment<MatchingData>() {

    companion object {
        /**
         * Use this instead of the constructor, so that the data and config travel in the arguments
         * that initArguments reads.
         */
        fun newInstance(data: MatchingData, activityConfig: ActivityConfig): MatchingFactory {
            return MatchingFactory().apply {
                putArguments(data, activityConfig)
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_matching

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)

        ExerciseLogger.debug("MatchingFragment", "matching data: %s", data)
        ExerciseLogger.debug("MatchingFragment", "matching config: %s", activityConfig)
    }

    /**
     * Each view is cast to the concrete type MatchingEntity expects; a view missing from the
     * layout or of another type throws here.
     */
    private fun createMatchingEntity() =
            MatchingEntity(data,
                    findView(R.id.matchingLayout) as MatchingLayout,
                    findView(R.id.scrollView) as HandleTouchScrollView,
                    findView(R.id.next) as BottomSubmitView,
                    findView(R.id.text_guide) as TextView)

    private fun createSubmitEntity() =
            AnimatedView(findView(R.id.next))

    private fun createPlayerEntity(): AudioPlayerEntity {
        // The same player instance goes to both the answer and the teacher-response agents, which
        // set its url, audioPlayer and positionListener themselves.
        return AudioPlayerEntity(requireContext(), lifecycle, "", null)
    }

    override fun setupViews() {
        val matchingEntity: MatchingEntity = createMatchingEntity()
        val submitEntity: AnimatedView = createSubmitEntity()
        val playerEntity = createPlayerEntity()

        // Each create method builds a new agent per call, all sharing the entities above.
        // agentChain is passed to the show, feedback and rollback agents.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent() = MatchingShowAgent(data, matchingEntity, agentChain)

            override fun createAnswerAgent() = MatchingAnswerAgent(matchingEntity, playerEntity, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent() = FeedbackAgent(matchingEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createTeacherResponseAgent() = MatchingSubmitAgent(data, activityId, matchingEntity, submitEntity, playerEntity)

            override fun createRocketAgent() = MatchingRocketAgent(data, requireActivity())

            override fun createRollbackAgent() = RollbackAgent(matchingEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

        }

        addAgent(MatchingAgentAdapter(data, agentHolder, activityConfig))
    }
}

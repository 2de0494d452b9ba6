/*
 * Builds the cloze exercise screen from ClozeData and ActivityConfig. The choice-area view is
 * wrapped in one presenter that several agents share. Only an output agent is registered, and it
 * is handed an AgentHolder that creates the show, answer, feedback, tips, teacher-response, rocket
 * and rollback agents. Instances come from newInstance, which stores the data and config as
 * fragment arguments. initArguments logs them after the base class has handled the bundle.
 */
package com.liulishuo.lingodarwin.exercise.cloze

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.cloze.presenter.ClozePresenter
import com.liulishuo.lingodarwin.exercise.cloze.widget.ClozeAndChoiceAreaView

class ClozeFactory : BaseCCFragment<ClozeData>() {
    override fun getLayoutId2() = ExerciseResources.LayoutRes2.fragment_cloze

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("ClozeFragment", "data: %s", data)
        ExerciseLogger.debug("ClozeFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        // Every agent below gets this same presenter, so showing, answering, feedback and rollback
        // all act on one choice area.
        val clozePresenter = ClozePresenter(findView(ExerciseResources.IdRes2.cloze_and_choice_area_view) as ClozeAndChoiceAreaView)
        val nextView: AnimatedView = AnimatedView(findView(ExerciseResources.IdRes2.next))
        // This is null when the data has no teacher-response audio URL, and the teacher-response
        // agent then gets a null player along with the null URL.
        val trAudioPlayerEntity = data.trAudioUrl?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }
        // The words are loaded into the presenter before the holder and the output agent exist.
        clozePresenter.setData(data.clozeWords)

        // Each factory method builds a new agent from the shared presenter and from this
        // fragment's data, config and context.
        val holder = object : AgentHolder {
            override fun createShowAgent() = ShowAgent(clozePresenter, agentChain)

            override fun createAnswerAgent() = ClozeAnswerAgent(clozePresenter, exerciseContext.soundEffectManager)

            // The feedback is typed on List<Int>, which matches the blank indices that
            // ClozeOutputAgent.evaluate returns as wrong.
            override fun createFeedbackAgent() = FeedbackAgent<List<Int>>(clozePresenter, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createTipsAgent() = ActivityTipsAgent(requireActivity(), data.tipSentenceList, 1, activityId)

            override fun createTeacherResponseAgent() = TransitionContinueTeacherResponseAgent(activityId, data.trAudioUrl, clozePresenter, nextView, trAudioPlayerEntity)

            override fun createRocketAgent() = ClozeRocketAgent(data, requireActivity())

            override fun createRollbackAgent() = RollbackAgent(clozePresenter, activityConfig, exerciseContext.soundEffectManager, agentChain)
        }

        // Only the output agent is added directly, and it receives the holder through which the
        // other agents are created.
        addAgent(ClozeOutputAgent(data, holder, activityConfig))
    }

    companion object {
        /**
         * Use this instead of the constructor, so that data and config travel in the fragment's
         * arguments bundle.
         */
        fun newInstance(data: ClozeData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            val fragment = ClozeFactory()
            fragment.putArguments(data, activityConfig)
            return fragment
        }
    }
}

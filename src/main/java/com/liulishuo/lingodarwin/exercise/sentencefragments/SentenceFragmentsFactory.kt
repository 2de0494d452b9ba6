/*
 * Builds the sentence-fragments exercise screen and wires its agents. setupViews binds the layout
 * and the submit button into one SentenceFragmentsPresenter, and an AgentHolder supplies the show,
 * answer, feedback, rollback, teacher-response, rocket and tips agents. Only SentenceAnswerAgent2
 * is added directly, and it holds that AgentHolder.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.sentencefragments.entity.SentenceFragmentsPresenter
import com.liulishuo.lingodarwin.exercise.sentencefragments.widget.SentenceFragmentsLayout
import com.liulishuo.ui.widget.BottomSubmitView

class SentenceFragmentsFactory : BaseCCFragment<SentenceFragmentsData>() {

    override fun getLayoutId2() = R.layout.fragment_sentence

    override fun initArguments(bundle: Bundle?) {
        // The logs come after super.initArguments, so they record data and activityConfig as the
        // base class left them.
        super.initArguments(bundle)
        ExerciseLogger.debug("SentenceFragment", "data: $data")
        ExerciseLogger.debug("SentenceFragment", "config: $activityConfig")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Let children draw outside their bounds all the way up the view tree
        var v = view as? ViewGroup
        // The walk stops at the first ancestor that is not a ViewGroup, so every enclosing
        // ViewGroup of this fragment's view stops clipping its children.
        while (v != null) {
            v.clipChildren = false
            v = v.parent as? ViewGroup
        }
    }

    override fun setupViews() {
        val fragmentsLayout =
            findView<SentenceFragmentsLayout>(R.id.sentence_fragments_layout)
        val submitView =
            findView<BottomSubmitView>(R.id.submit_text)

        // This wrapped submit view is passed only to the teacher-response agent.
        val edl = AnimatedView(submitView)

        val entity = SentenceFragmentsPresenter(data, fragmentsLayout, submitView)

        // Null when the data has no trAudio, in which case the teacher-response agent gets no
        // player.
        val trAudioPlayerEntity = data.trAudio?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }
        // The show, answer, feedback, rollback and teacher-response agents all receive the same
        // presenter, so they act on the same layout and submit view. The rocket and tips agents
        // work from data and the host activity instead.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent() = SentenceShowAgent(entity, agentChain)

            override fun createAnswerAgent() =
                SentenceAnswerAgent(entity, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent() = SentenceFeedbackAgent(
                entity,
                activityConfig,
                exerciseContext.soundEffectManager,
                agentChain
            )

            override fun createRollbackAgent() = RollbackAgent(
                entity, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            override fun createTeacherResponseAgent() = TransitionContinueTeacherResponseAgent(
                activityId,
                data.trAudio,
                entity,
                edl,
                trAudioPlayerEntity
            )

            override fun createRocketAgent() = SentenceRocketAgent(data, requireActivity())

            override fun createTipsAgent() = ActivityTipsAgent(
                requireActivity(),
                TipSentence.from(data.tips),
                1,
                activityId
            )

        }
        // The answer agent that evaluates answers and builds the upload models receives the holder
        // built above.
        addAgent(SentenceAnswerAgent2(agentHolder, data, activityConfig))
    }

    companion object {

        /**
         * Stores data and config as the fragment's arguments through putArguments before returning
         * the new instance.
         */
        fun newInstance(
            data: SentenceFragmentsData,
            config: ActivityConfig
        ): SentenceFragmentsFactory {
            val factory =
                SentenceFragmentsFactory()
            factory.putArguments(data, config)
            return factory
        }
    }
}

/*
 * Hosts the translation exercise screen. setupViews builds one TranslateInputView from the
 * layout's views and the exercise data. That one object serves as the display, answer, feedback,
 * rollback and teacher-response target for every agent. The agents come from an AgentHolder whose
 * methods build a new agent on each call. The holder is passed to TranslatePrepareAgent, the only
 * agent added directly. create is the entry point that attaches data and config.
 */
package com.liulishuo.lingodarwin.exercise.translate

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment

class TranslateFragment : BaseCCFragment<TranslateData>() {

    override fun getLayoutId2() = R.layout.fragment_translate

    override fun setupViews() {
        // requireView throws until the view exists, so this must run after the layout is inflated,
        // and every id here must exist in fragment_translate.
        val inputEntity =
                TranslateInputView(requireView().findViewById(R.id.edit_text_layout),
                        requireView().findViewById(R.id.edit_text),
                        requireView().findViewById(R.id.tip_text),
                        requireView().findViewById(R.id.word_text),
                        requireView().findViewById(R.id.submit),
                        requireView().findViewById(R.id.feedback),
                        requireView().findViewById(R.id.other_answer_layout),
                        requireView().findViewById(R.id.other_tips_layout),
                        requireView().findViewById(R.id.other_omit_layout),
                        requireView().findViewById(R.id.answer_reference),
                        data)

        val holder = object : AgentHolder {
            override fun createShowAgent() = ShowAgent(inputEntity, agentChain)
            // inputEntity is passed twice: once as the answer state that emits typed text, and
            // once as the listener told about answer processing.
            override fun createAnswerAgent() = TranslateAnswerAgent(inputEntity, inputEntity, data, exerciseContext.soundEffectManager)
            override fun createRocketAgent() = TranslateRocketAgent(requireActivity())
            override fun createFeedbackAgent() = FeedbackAgent<TranslateProcessedAnswer>(inputEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)
            override fun createRollbackAgent() = RollbackAgent(inputEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)
            // The submit button is animated for the teacher response, and both nullable slots are
            // left empty.
            override fun createTeacherResponseAgent() = TransitionContinueTeacherResponseAgent(
                    activityId, null, inputEntity,
                    AnimatedView(requireView().findViewById(R.id.submit)), null)
        }

        addAgent(TranslatePrepareAgent(holder, activityConfig))
    }

    companion object {
        /**
         * Use this factory rather than the constructor, so that data and config are attached
         * through putArguments before the fragment is used.
         */
        fun create(data: TranslateData, config: ActivityConfig): BaseCCFragment<*> {
            val fragment = TranslateFragment()
            fragment.putArguments(data, config)
            return fragment
        }
    }
}

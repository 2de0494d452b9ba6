/*
 * Hosts one text-sequence exercise. setupViews builds a single TextSequenceView from the layout
 * and shares it among all agents through an AgentHolder. Only TextSequenceOutputAgent is added
 * directly. The holder creates the rollback, tips, answer, feedback, rocket, teacher-response and
 * show agents on request, each wired to the same view, config and sound manager. Instances are
 * made through create, which stores the data and config as arguments that BaseCCFragment reads
 * back.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView

class TextSequenceFragment : BaseCCFragment<TextSequenceData>() {

    /**
     * Sets the layout whose ids setupViews looks up, so the ids used there must exist in this
     * layout.
     */
    override fun getLayoutId2() = R.layout.fragment_sequence

    /**
     * The superclass restores data and activityConfig from the bundle, so both are logged only
     * after that call.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.d("TextSequenceFragment", "data: %s", data)
        ExerciseLogger.d("TextSequenceFragment", "config: %s", activityConfig)
    }

    /**
     * Needs the inflated view, because requireView throws before the view exists.
     */
    override fun setupViews() {
        // Copies data into a local once, so every agent below gets the same instance.
        val data = data
        val mcqView = TextSequenceView(
                data,
                submitButton = requireView().findViewById(R.id.text_sequence_submit),
                dragLinearLayout = requireView().findViewById(R.id.text_sequence_dragLinearLayout),
                imageContainer = requireView().findViewById(R.id.text_sequence_right_container),
                rightImageView = requireView().findViewById(R.id.text_sequence_right_image),
                tipTv = requireView().findViewById(R.id.tv_tip),
                soundEffectManager = exerciseContext.soundEffectManager,
                containerScrollView = requireView().findViewById(R.id.container_scrollview)
        )
        // Wraps the same submit button that the view receives, for use by the teacher-response
        // agent.
        val submitEntity = createSubmitEntity()
        // Null when the exercise has no teacher-response audio path, and the teacher-response
        // agent then gets a null player.
        val trAudioPlayerEntity = data.trAudioPath
                ?.let {
                    AudioPlayerEntity(requireContext(), lifecycle, it)
                }

        // Each create method builds a new agent on every call and reads requireActivity or the
        // fragment's fields at that moment.
        val activityHoldAgent = object : AgentHolder {
            override fun createRollbackAgent() = RollbackAgent(mcqView, activityConfig, exerciseContext.soundEffectManager, agentChain)
            override fun createTipsAgent() = ActivityTipsAgent(requireActivity(), TipSentence.from(data.tips), 1, activityId)
            override fun createAnswerAgent() = TextSequenceAnswerAgent(mcqView, exerciseContext.soundEffectManager)
            override fun createFeedbackAgent() = TextSequenceFeedbackAgent(mcqView, activityConfig, exerciseContext.soundEffectManager, agentChain)
            override fun createRocketAgent() = TextSequenceRockAgent(data, mcqView, requireActivity())
            override fun createTeacherResponseAgent() = TextSequenceTeacherResponseAgent(activityId, data.trAudioPath, mcqView, submitEntity, trAudioPlayerEntity)
            override fun createShowAgent() = TextSequenceShowAgent(mcqView, agentChain)
        }
        // The output agent is the only one registered here, and it reaches the others through the
        // holder.
        addAgent(TextSequenceOutputAgent(activityHoldAgent, activityConfig))
    }

    private fun createSubmitEntity(): AnimatedView {
        return AnimatedView(requireView().findViewById(R.id.text_sequence_submit))
    }

    companion object {
        /**
         * Uses arguments rather than constructor parameters, so the data and config come back
         * after the fragment is recreated.
         */
        fun create(data: TextSequenceData, activityConfig: ActivityConfig): TextSequenceFragment {
            return TextSequenceFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }

}

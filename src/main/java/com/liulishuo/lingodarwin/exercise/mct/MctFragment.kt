/*
 * Builds the multiple-choice exercise screen from its layout and wires it into the agent
 * framework. setupViews looks up the views and wraps them in a question view and a single
 * MctExercisePresenter. It creates audio entities only when the data has question or teacher
 * audio. It then defines an AgentHolder whose factories build every later agent around that shared
 * presenter. Only MctAgent is added directly, and newInstance is where the data and config are
 * attached as arguments.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingodarwin.ui.widget.SmoothScrollView
import com.liulishuo.ui.widget.BottomSubmitView

@Suppress("TooManyFunctions")
class MctFragment : BaseCCFragment<MctData>() {

    override fun getLayoutId2(): Int = ExerciseResources.layout.fragment_mct

    /**
     * Logging comes after the base call, so it records data and activityConfig as the base class
     * leaves them.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.log("MctFragment", "data: %s", data)
        ExerciseLogger.log("MctFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        val container = rootView
        // The audioPlayer view is looked up three times, all returning the same widget. It is used
        // here by the question view, below as the presenter's audio view, and again when wrapped
        // as the question audio player.
        val questionView = MctQuestionView(
            data,
            container.findViewById(ExerciseResources.id.guide),
            container.findViewById(ExerciseResources.id.instruction),
            container.findViewById(ExerciseResources.id.textLayout),
            container.findViewById(ExerciseResources.id.image),
            container.findViewById(ExerciseResources.id.audioPlayer)
        )

        val audioPlayerView: View = container.findViewById(ExerciseResources.id.audioPlayer)
        val scrollView: SmoothScrollView = container.findViewById(ExerciseResources.id.scrollView)
        val mctOptionsContainer = container.findViewById<MctOptionsContainer>(
            ExerciseResources.id.mctOptionContainer
        )
        // The holder captures this single presenter and hands it to the show chain and to the
        // answer, feedback, teacher-response, interaction and rollback agents. As a result, all of
        // them act on the same presenter state.
        val exercisePresent = MctExercisePresenter(
            data, audioPlayerView, scrollView, mctOptionsContainer,
            container.findViewById(ExerciseResources.id.next)
        )

        // Inside run, this is the non-null questionAudio. When there is no question audio, the
        // entity is null, and that null reaches the show chain, the read-question agent and the
        // teacher-response agent.
        val questionAudioEntity = data.questionAudio?.run {
            val questionAudioPlayer = AudioPlayerWrapper(
                container.findViewById<PrettyCircleAudioPlayer>(ExerciseResources.id.audioPlayer)
            )
            AudioPlayerEntity(
                requireActivity(),
                lifecycle,
                this,
                questionAudioPlayer,
                activityConfig.canRedoReadQuestion
            )
        }

        // Teacher audio gets a plain entity with no player widget and no redo flag. The entity is
        // null when trAudio is absent.
        val audioEntity = data.trAudio?.run {
            AudioPlayerEntity(requireContext(), lifecycle, this)
        }

        val agentAnimatedView = AnimatedView(
            container.findViewById<BottomSubmitView>(ExerciseResources.id.next)
        )
        // Each factory builds a new agent on every call. agentChain, exerciseContext and
        // activityId are read from the fragment at the time of that call, not when the holder is
        // created.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent(): MctAgentChain = MctAgentChain(
                questionView, exercisePresent, questionAudioEntity, agentChain
            )

            override fun createReadQuestionAgent(): ReadQuestionAgent = ReadQuestionAgent(
                questionAudioEntity,
                activityConfig
            )

            override fun createAnswerAgent(): MctAnswerAgent = MctAnswerAgent(
                exercisePresent, exerciseContext.soundEffectManager
            )

            override fun createFeedbackAgent(): MctFeedbackAgent = MctFeedbackAgent(
                exercisePresent, activityConfig, exerciseContext.soundEffectManager, agentChain
            )

            override fun createTeacherResponseAgent(): MctAudioAgent = MctAudioAgent(
                activityId, data.trAudio, exercisePresent, questionAudioEntity,
                agentAnimatedView, audioEntity
            )

            override fun createRocketAgent(): MctInteractionAgent = MctInteractionAgent(
                exercisePresent,
                data,
                requireActivity()
            )

            override fun createRollbackAgent(): RollbackAgent = RollbackAgent(
                exercisePresent,
                activityConfig,
                exerciseContext.soundEffectManager,
                agentChain
            )

        }
        // MctAgent is the only agent added here. The holder reaches the base class through
        // MctAgent's constructor.
        addAgent(MctAgent(data, agentHolder, activityConfig))
    }


    companion object {
        /**
         * Creates the fragment and attaches the data and config through putArguments before
         * returning it.
         */
        fun newInstance(data: MctData, config: ActivityConfig): BaseCCFragment<*> {
            return MctFragment().apply {
                putArguments(data, config)
            }
        }
    }
}

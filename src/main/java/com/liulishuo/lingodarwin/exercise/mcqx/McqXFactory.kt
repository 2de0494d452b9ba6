/*
 * Sets up the fragment_mcqx layout for a multiple-choice exercise from McqXData and
 * ActivityConfig. setupViews creates an optional question audio player, one McqXExerciseView tied
 * to the layout's option container, guide, title and submit views, and an optional
 * teacher-response audio player. It then registers one McqXAgent with an AgentHolder whose factory
 * methods build the show, read-question, answer, feedback, rollback, rocket and teacher-response
 * agents. All of those agents share the same exerciseView, and the players are created before the
 * holder so its methods can capture them.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ShowAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.ui.widget.BottomSubmitView

class McqXFactory : BaseCCFragment<McqXData>() {

    override fun getLayoutId2() = R.layout.fragment_mcqx

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("McqXFragment", "Speaking MCQ data: ${data}")
        ExerciseLogger.debug("McqXFragment", "Speaking MCQ config: ${activityConfig}")
    }

    override fun setupViews() {
        // Yields null when audioUrl is null or empty, so "" counts as no audio; otherwise wraps
        // the layout's player view and passes canRedoReadQuestion.
        val questionAudioPlayerEntity = data.audioUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    val audioPlayerView = AudioPlayerWrapper(
                        rootView.findViewById<PrettyCircleAudioPlayer>(R.id.mcqx_audio_player)
                    )
                    AudioPlayerEntity(
                        requireContext(),
                        lifecycle,
                        it,
                        audioPlayerView,
                        activityConfig.canRedoReadQuestion
                    )
                }
        // Without question audio the player view is hidden, and ReadQuestionAgent below receives
        // null.
        if (questionAudioPlayerEntity == null) {
            rootView.findViewById<PrettyCircleAudioPlayer>(R.id.mcqx_audio_player).visibility = View.GONE
        }

        // The title is hidden here but is still passed to McqXExerciseView below, which may change
        // its visibility later.
        rootView.findViewById<AppCompatTextView>(R.id.mcqx_title).visibility = View.GONE

        // This single view instance is shared by the show, answer, feedback, rollback and
        // teacher-response agents.
        val exerciseView = McqXExerciseView(
            requireContext(),
            this,
            rootView.findViewById(R.id.mcqx_option_container),
            rootView.findViewById<AppCompatTextView>(R.id.mcqx_guide),
            rootView.findViewById<AppCompatTextView>(R.id.mcqx_title),
            rootView.findViewById(R.id.mcqx_submit),
            data,
            questionAudioPlayerEntity
        )
        // A player is built for any non-null trAudioUrl, including an empty one, and is null only
        // when the URL is null.
        val trAudioPlayerEntity = data.trAudioUrl?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }
        // Each method builds a new agent every time it is called and captures the local views,
        // players, data and activityConfig from setupViews.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent() = ShowAgent(exerciseView)

            override fun createReadQuestionAgent() = ReadQuestionAgent(questionAudioPlayerEntity, activityConfig)

            override fun createAnswerAgent() = McqXAnswerAgent(exerciseView, exerciseContext.soundEffectManager)

            // Feedback and rollback agents both get agentChain and the sound effects along with
            // the view.
            override fun createFeedbackAgent() = FeedbackAgent(exerciseView, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createRollbackAgent() =
                RollbackAgent(exerciseView, activityConfig, exerciseContext.soundEffectManager, agentChain)

            override fun createRocketAgent() = McqXRocketAgent(data, requireActivity())

            // Receives both the raw trAudioUrl and the player built from it, along with the
            // mcqx_next button wrapped as an AnimatedView.
            override fun createTeacherResponseAgent() = TransitionContinueTeacherResponseAgent(
                activityId,
                data.trAudioUrl,
                exerciseView,
                AnimatedView(rootView.findViewById<BottomSubmitView>(R.id.mcqx_next)),
                trAudioPlayerEntity
            )
        }
        // This is the only agent registered directly; the others are reached through agentHolder.
        addAgent(McqXAgent(agentHolder, activityConfig))
    }

    companion object Factory {
        /**
         * Creates the fragment and attaches data and config as its arguments through putArguments.
         */
        fun newInstance(
            data: McqXData,
            config: ActivityConfig
        ) = McqXFactory().apply { putArguments(data, config) }
    }
}

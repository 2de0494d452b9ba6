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

    override fun getLayoutId() = R.layout.fragment_mcqx

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug(
            scope = "McqXFragment",
            message = "Speaking MCQ data: ${data}"
        )
        ExerciseLogger.debug(
            scope = "McqXFragment",
            message = "Speaking MCQ config: ${activityConfig}"
        )
    }

    override fun setupViews() {
        // A question player is built only when audioUrl is non-null and non-empty; otherwise this
        // stays null.
        val questionAudioPlayerEntity = data.audioUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    val audioPlayerView = AudioPlayerWrapper(
                        rootView.findViewById<PrettyCircleAudioPlayer>(R.id.mcqx_audio_player)
                    )
                    AudioPlayerEntity(
                        context = requireContext(),
                        lifecycle = lifecycle,
                        path = it,
                        view = audioPlayerView,
                        canRedoReadQuestion = activityConfig.canRedoReadQuestion
                    )
                }
        // With no question audio the player view is hidden, and the exercise view and
        // ReadQuestionAgent receive null.
        if (questionAudioPlayerEntity == null) {
            rootView.findViewById<PrettyCircleAudioPlayer>(R.id.mcqx_audio_player).visibility = View.GONE
        }

        // The title is hidden before the same view is handed to McqXExerciseView, so the exercise
        // starts with no visible title.
        rootView.findViewById<AppCompatTextView>(R.id.mcqx_title).visibility = View.GONE

        val exerciseView = McqXExerciseView(
            context = requireContext(),
            fragment = this,
            container = rootView.findViewById(R.id.mcqx_option_container),
            guide = rootView.findViewById<AppCompatTextView>(R.id.mcqx_guide),
            title = rootView.findViewById<AppCompatTextView>(R.id.mcqx_title),
            bottom = rootView.findViewById(R.id.mcqx_submit),
            data = data,
            questionAudioPlayer = questionAudioPlayerEntity
        )
        // Unlike audioUrl, trAudioUrl is only null-checked, so an empty string still creates a
        // player.
        val trAudioPlayerEntity = data.trAudioUrl?.let {
            AudioPlayerEntity(
                context = requireContext(),
                lifecycle = lifecycle,
                path = it
            )
        }
        // Each getter builds a new agent per call; all of them share exerciseView, activityConfig
        // and the fragment's data.
        val agentHolder = object : AgentHolder() {
            override fun getLessonAgent() = ShowAgent(exerciseView)

            override fun getAnswerAgent() = ReadQuestionAgent(
                questionAudioPlayerEntity = questionAudioPlayerEntity,
                activityConfig = activityConfig
            )

            override fun getChoiceAgent() = McqXAnswerAgent(
                switcher = exerciseView,
                canBeLit = exerciseContext.environment()
            )

            // Submit and score agents both get agentChain and the exercise environment along with
            // the view.
            override fun getSubmitAgent() = FeedbackAgent(exerciseView, activityConfig, exerciseContext.environment(), agentChain)

            override fun getScoreAgent() =
                RollbackAgent(exerciseView, activityConfig, exerciseContext.environment(), agentChain)

            override fun getRocketAgent() = McqXRocketAgent(
                data = data,
                activity = requireActivity()
            )

            override fun getNextAgent() = TransitionContinueTeacherResponseAgent(
                activityId = activityId,
                trAudioUrl = data.trAudioUrl,
                timeoutSignal = exerciseView,
                view = AnimatedView(rootView.findViewById<BottomSubmitView>(R.id.mcqx_next)),
                trAudioPlayerEntity = trAudioPlayerEntity
            )
        }
        // Only McqXAgent is registered here; the holder's agents are reached through it.
        addAgent(McqXAgent(agentHolder, activityConfig))
    }

    companion object Factory {
        /**
         * Data and config go into the fragment arguments, so initArguments can read them back
         * later.
         */
        fun newInstance(
            data: McqXData,
            config: ActivityConfig
        ) = McqXFactory().apply { putArguments(data, config) }
    }
}

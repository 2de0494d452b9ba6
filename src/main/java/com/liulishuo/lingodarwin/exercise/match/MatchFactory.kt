/*
 * Builds the match exercise screen as a fragment and wires its stage agents. newInstance stores
 * the match data and activity config as fragment arguments, which setupViews later reads.
 * setupViews finds the views, sets the tip text for the option type, and builds the presenters and
 * audio player entities. It then creates seven stage agents that share one option presenter and
 * one question audio entity. All of them are registered through a single MatchAgent, which gets
 * them from an AgentHolder.
 */
package com.liulishuo.lingodarwin.exercise.match

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchContentPresenter
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchOptionPresenter
import com.liulishuo.lingodarwin.exercise.match.widget.MatchContentView
import com.liulishuo.lingodarwin.exercise.match.widget.MatchOptionView
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class MatchFactory : BaseCCFragment<MatchData>() {

    companion object {

        /**
         * The return type is the generic base fragment, so callers see only BaseCCFragment; data
         * and activityConfig reach setupViews through the arguments stored here.
         */
        fun newInstance(data: MatchData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            val fragment = MatchFactory()
            fragment.putArguments(data, activityConfig)
            return fragment
        }
    }

    override fun getLayoutId2(): Int = ExerciseResources.LayoutRes2.fragment_match

    /**
     * The super call comes first; the two log lines only print data and activityConfig and change
     * nothing.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("MatchFragment", "data: %s", data)
        ExerciseLogger.debug("MatchFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        val matchContentView = findView<MatchContentView>(ExerciseResources.IdRes2.match_content_view)
        val audioPlayerView = findView<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.audio_player)
        val matchOptionView = findView<MatchOptionView>(ExerciseResources.IdRes2.match_option_view)
        val tipTv = findView<TextView>(ExerciseResources.IdRes2.tip_tv)

        // Only Text, Audio and Picture set a tip; any other option type leaves tipTv with whatever
        // the layout gives it.
        when (data.matchOption.optionType) {
            Option.OptionType.Text -> {
                tipTv.text = getString(ExerciseResources.StringRes2.match_text_tips)
            }
            Option.OptionType.Audio -> {
                tipTv.text = getString(ExerciseResources.StringRes2.match_audio_tips)
            }
            Option.OptionType.Picture -> {
                tipTv.text = getString(ExerciseResources.StringRes2.match_img_tips)
            }
            else -> {
            }
        }

        // tipTv goes to the content presenter as well, so it can touch the same tip view after it
        // gets matchOption.
        val contentPresenter = MatchContentPresenter(matchContentView, tipTv).apply {
            setData(data.matchOption)
        }
        // This one option presenter is handed to the show, answer, feedback, rollback and teacher
        // agents, so they all drive the same option view.
        val optionPresenter = MatchOptionPresenter(matchOptionView, data.answer)

        // One ExerciseAudioPlayer is shared by the question audio entity and the option audio
        // entity.
        val exerciseAudioPlayer = ExerciseAudioPlayer(requireContext())
        // The question audio entity is also shared by the show, read-question, feedback and
        // rollback agents; canRedoReadQuestion is passed only to this entity.
        val audioPlayerEntity = AudioPlayerEntity(
            requireActivity(),
            lifecycle,
            Uri.parse(data.audioUrl),
            AudioPlayerWrapper(audioPlayerView),
            exerciseAudioPlayer,
            activityConfig.canRedoReadQuestion
        )
        // A second entity exists only for Audio options; it needs audioPath to be non-null (the !!
        // throws otherwise) and matchContentView to be an AudioPlayerView2 (the cast throws
        // otherwise).
        val optionAudioPlayerEntity: AudioPlayerEntity? =
            if (data.matchOption.optionType == Option.OptionType.Audio) {
                AudioPlayerEntity(
                    requireActivity(),
                    lifecycle,
                    Uri.parse(data.matchOption.audioPath!!),
                    matchContentView as AudioPlayerView2,
                    exerciseAudioPlayer
                )
            } else {
                null
            }

        // ShowAgent, MatchFeedbackAgent and RollbackAgent all receive the same agentChain.
        val showAgent = ShowAgent(
            audioPlayerEntity, contentPresenter, optionPresenter,
            agentChain
        )
        val readQuestionAgent = ReadQuestionAgent(
            audioPlayerEntity, activityConfig, optionAudioPlayerEntity
        )
        val answerAgent = MatchAnswerAgent(
            optionPresenter,
            exerciseContext.soundEffectManager
        )
        val feedbackAgent = MatchFeedbackAgent(
            optionPresenter, audioPlayerEntity, activityConfig, agentChain,
            exerciseContext.soundEffectManager
        )
        // The rollback agent gets the remaining retry count that is derived from activityConfig,
        // not the raw retryCount.
        val rollBackAgent = RollbackAgent(
            optionPresenter, activityConfig.remainRetryCount, audioPlayerEntity,
            contentPresenter, exerciseContext.soundEffectManager, agentChain
        )
        val teacherAgent = TeacherResponseAgent(optionPresenter, contentPresenter)

        val rocketAgent = RocketAgent(data, requireActivity())
        // The holder returns instances built above, so each create call hands back the same
        // object. The last MatchAgent argument is true only when an option audio entity was built.
        addAgent(
            MatchAgent(
                data,
                object : AgentHolder {
                    override fun createShowAgent() = showAgent

                    override fun createReadQuestionAgent() = readQuestionAgent

                    override fun createAnswerAgent() = answerAgent

                    override fun createRollbackAgent() = rollBackAgent

                    override fun createTeacherResponseAgent() = teacherAgent

                    override fun createRocketAgent() = rocketAgent

                    override fun createFeedbackAgent() = feedbackAgent
                },
                activityConfig,
                optionAudioPlayerEntity != null
            )
        )
    }
}

/*
 * Builds the number-grid exercise screen from a NumberGridOptionData and an ActivityConfig. It
 * binds the subject text, question audio player and option grid of fragment_number to entities,
 * then registers one NumberAnswerAgent whose AgentHolder supplies every stage agent. The entities
 * are created once in setupViews and shared: the show, rocket, answer, feedback, teacher-response
 * and rollback agents all work on the same options presenter, and the question audio player is
 * reused by the show, read-question, answer and teacher-response agents. New instances come from
 * create, which attaches the data and config through putArguments.
 */
package com.liulishuo.lingodarwin.exercise.number

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.OptionAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.RollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TextEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.number.gridoption.NumberGridOptionPresenter
import kotlinx.android.synthetic.main.fragment_number.*

class NumberGridFactory : BaseCCFragment<NumberGridOptionData>() {
    // Logs the exercise data and config at debug level under the NumberFragment tag once the base
    // class has handled the bundle.
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("NumberFragment", "data: %s", data)
        ExerciseLogger.debug("NumberFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        val sentenceSubjectTv = sentence_subject_tv
        val player = audio_player
        val numberGridOption = number_grid_option
        val sentencePresenterEntity = TextEntity(data.numberStr, sentenceSubjectTv)
        // canRedoReadQuestion is passed only to this question player; the teacher-response player
        // built below does not get it.
        val audioPlayerEntity = AudioPlayerEntity(requireContext(), lifecycle, data.audioPath, AudioPlayerWrapper(player), activityConfig.canRedoReadQuestion)
        // The presenter gets both the grid view and the subject text view and is filled from
        // data.options; every agent below receives this one instance, so what one agent does to
        // the grid is visible to the others.
        val optionsEntity = NumberGridOptionPresenter(numberGridOption, sentenceSubjectTv)
        optionsEntity.setData(data.options)

        val submitViewEntity = AnimatedView(next)
        // Stays null when data.trAudioUrl is null, and NumberTrAgent accepts a null player for
        // that case.
        val trAudioPlayerEntity = data.trAudioUrl?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }

        // Only this agent is added to the fragment; the other agents are reached only through the
        // holder's create methods, which hand them the shared entities and agentChain.
        val numberAnswerAgent = NumberAnswerAgent(data, object : AgentHolder {
            override fun createShowAgent(): NumberShowAgent =
                NumberShowAgent(sentencePresenterEntity, audioPlayerEntity, optionsEntity, agentChain)

            override fun createReadQuestionAgent(): ReadQuestionAgent =
                ReadQuestionAgent(audioPlayerEntity, activityConfig)

            // requireActivity throws if the fragment is not attached to an activity when this
            // method is called.
            override fun createRocketAgent(): NumberRocketAgent =
                NumberRocketAgent(optionsEntity, data, requireActivity())

            override fun createAnswerAgent(): OptionAnswerAgent =
                OptionAnswerAgent(optionsEntity, audioPlayerEntity, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent(): FeedbackAgent<Any?> =
                FeedbackAgent(optionsEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

            // data.rightAnswerOptionId is the option NumberTrAgent moves under the number.
            override fun createTeacherResponseAgent(): NumberTrAgent =
                NumberTrAgent(activityId, data.trAudioUrl, optionsEntity, data.rightAnswerOptionId, audioPlayerEntity, submitViewEntity, trAudioPlayerEntity)

            // The raw tips are converted with TipSentence.from before being passed along with the
            // activity id.
            override fun createTipsAgent(): ActivityTipsAgent =
                ActivityTipsAgent(requireActivity(), TipSentence.from(data.tips), 1, activityId)

            override fun createRollbackAgent(): RollbackAgent =
                RollbackAgent(optionsEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)

        }, activityConfig)
        addAgent(numberAnswerAgent)
    }

    override fun getLayoutId2(): Int = R.layout.fragment_number

    companion object {
        /**
         * Returned as BaseCCFragment<*> so callers only need the base type.
         */
        fun create(data: NumberGridOptionData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            val fragment = NumberGridFactory()
            fragment.putArguments(data, activityConfig)
            return fragment
        }
    }
}

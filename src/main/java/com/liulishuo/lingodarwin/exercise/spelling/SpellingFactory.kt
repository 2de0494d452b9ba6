/*
 * Builds the spelling exercise screen and wires its agents. setupViews creates one vacancies area,
 * the optional sentence and tr audio players and the animated submit button. It then builds an
 * AgentHolder whose factory methods pass these same instances to the show, read-question, answer,
 * feedback, teacher-response, rocket and rollback agents, so every stage drives the same views.
 * The holder goes to a SpellingOutputAgent, the only agent added directly. newInstance stores data
 * and config as arguments, and setupViews needs the inflated view because every entity finds its
 * widget through requireView.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent as AnswerChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent as ReadQuestionChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RocketChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.DictSentenceLayout
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.ui.widget.BottomSubmitView

/**
 * Although it is named a factory, this is a fragment typed with SpellingData. Its data,
 * activityConfig and agentChain are what the agents below read.
 */
class SpellingFactory : BaseCCFragment<SpellingData>() {

    override fun getLayoutId2(): Int = R.layout.fragment_spelling

    override fun initArguments(arguments: Bundle?) {
        super.initArguments(arguments)
        ExerciseLogger.debug("SpellingFragment", "data: %s", data)
        ExerciseLogger.debug("SpellingFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        updateGuideText()

        val sentenceLayoutEntity = createSentenceLayoutEntity()
        val sentenceAudioEntity = createSentenceAudioEntity()
        val trAudioPlayerEntity = createTrAudioEntity()
        val submitAnimatedView = createSubmitEntity()
        // Each create method builds a new agent on every call, but all of them share the entities
        // created above. agentChain is handed as the next stage to the show, feedback and rollback
        // agents.
        val holder = object : AgentHolder {
            override fun createShowAgent(): ShowChainAgent =
                SpellingShowAgent(sentenceAudioEntity, sentenceLayoutEntity, agentChain)

            override fun createReadQuestionAgent(): ReadQuestionChainAgent =
                ReadQuestionAgent(sentenceAudioEntity,activityConfig)

            override fun createAnswerAgent(): AnswerChainAgent =
                SpellingAnswerAgent(sentenceLayoutEntity, sentenceAudioEntity, exerciseContext.soundEffectManager)

            override fun createFeedbackAgent(): FeedbackChainAgent<*> =
                SpellingFeedbackAgent(sentenceLayoutEntity, sentenceAudioEntity,
                    activityConfig, agentChain, exerciseContext.soundEffectManager)

            // trAudioPlayerEntity is null when data.trAudioUrl is null, and the teacher-response
            // agent receives both the URL and that entity along with the submit button.
            override fun createTeacherResponseAgent(): TransitionChainAgent = TransitionContinueTeacherResponseAgent(activityId, data.trAudioUrl, sentenceLayoutEntity, submitAnimatedView, trAudioPlayerEntity)

            override fun createRocketAgent(): RocketChainAgent {
                // requireActivity throws if the fragment is not attached when the rocket agent is
                // requested.
                return SpellingRocketAgent(data, requireActivity())
            }

            override fun createRollbackAgent(): RollbackChainAgent {
                return SpellingRollbackAgent(data, sentenceLayoutEntity, sentenceAudioEntity, activityConfig, exerciseContext.soundEffectManager, agentChain)
            }
        }

        // The holder is given only to the output agent. No other agent is added here.
        val outputAgent = SpellingOutputAgent(holder, activityConfig)
        addAgent(outputAgent)
    }

    private fun updateGuideText() {
        // The guide asks the learner to listen only when the sentence has an audio URL. The same
        // null check decides in createSentenceAudioEntity whether a player exists.
        requireView().findViewById<TextView>(R.id.text_guide).text = if (data.sentence.audioUrl != null) {
            getString(R.string.cc_spelling_please_listen_audio_and_fill_words)
        } else {
            getString(R.string.cc_spelling_fill_suitable_words)
        }
    }

    private fun createSentenceLayoutEntity(): VacanciesEntity {
        return VacanciesEntity(
            requireView().findViewById<DictSentenceLayout>(R.id.sentence_fill_layout),
            requireView().findViewById<BottomSubmitView>(R.id.submit)
        ).also {
            // setData runs before any agent exists, so every agent receives an area that already
            // holds the sentence.
            it.setData(data.sentence)
        }
    }

    /**
     * Returns null when the sentence has no audio URL. The player view then keeps the visibility
     * the layout gives it, and the answer and feedback agents fall back to empty or completed
     * streams.
     */
    private fun createSentenceAudioEntity(): AudioPlayerEntity? {
        // When the URL exists, the player view is made visible and wrapped, and
        // canRedoReadQuestion from the config is passed on to the entity.
        return data.sentence.audioUrl?.let { audioUrl ->
            AudioPlayerEntity(
                requireContext(),
                lifecycle,
                audioUrl,
                AudioPlayerWrapper(requireView().findViewById<PrettyCircleAudioPlayer>(R.id.sentence_audio_player)
                    .also { playerView ->
                        playerView.visibility = View.VISIBLE
                    }),
                activityConfig.canRedoReadQuestion)
        }
    }

    private fun createSubmitEntity() : AnimatedView {
        // This is the same submit view the vacancies area receives, so the area and the animated
        // view wrap one widget.
        val submitView = requireView().findViewById<BottomSubmitView>(R.id.submit)
        return AnimatedView(submitView)
    }

    private fun createTrAudioEntity(): AudioPlayerEntity? {
        // Built with the short constructor, with no player view, and only when data.trAudioUrl is
        // set.
        return data.trAudioUrl?.let {
            AudioPlayerEntity(requireContext(), lifecycle, it)
        }
    }

    companion object {
            /**
             * Callers use this instead of the constructor so that data and config travel in the
             * arguments bundle that initArguments later logs.
             */
            fun newInstance(data: SpellingData, config: ActivityConfig): BaseCCFragment<*> {
                return SpellingFactory().also {
                    it.putArguments(data, config)
            }
        }
    }
}

/*
 * Builds the dictation exercise screen and wires its agents. setupViews looks up the layout's
 * views and wraps them in entities. It creates one DictationProcessor that the show, read-question
 * and rocket agents and DictationAgent all receive, so they share the current sentence.
 * AgentChainProvider hands these objects to DictationAgent as the factory for each chain stage.
 * Views are shared: the submit view backs three entities and the feedback view two, and one
 * question audio entity serves the read-question, answer and feedback agents.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import android.os.Bundle
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.FeedbackEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesSentence
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextResultFeedbackView
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.DictSentenceLayout
import com.liulishuo.lingodarwin.exercise.dicatation.entity.DictationFeedback
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.ui.widget.BottomSubmitView

class DictationFactory : BaseCCFragment<DictationData>() {
    companion object {
        /**
         * Creates the fragment and attaches the dictation data and activity config with
         * putArguments before returning it.
         */
        fun newInstance(data: DictationData, config: ActivityConfig): BaseCCFragment<*> {
            val fragment = DictationFactory()
            fragment.putArguments(data, config)
            return fragment
        }
    }

    override fun getLayoutId2(): Int = ExerciseResources.LayoutRes2.fragment_dictation

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.debug("DictationFragment", "Sr data: %s", data)
        ExerciseLogger.debug("DictationFragment", "Sr config: %s", activityConfig)
    }

    /**
     * Entities come first, then the processor and show agent, then the provider, because each
     * later step takes the earlier instances, so every stage drives the same views and processor
     * state.
     */
    override fun setupViews() {
        val picture = createPictureEntity()
        val question = createSentenceFillEntity()
        val recorder = createSentenceAudioEntity()
        val feedback = createFeedbackEntity()
        val questionAudio = createQuestionAudioEntity()
        val feedbackWrapper = createFeedbackContainer()
        val submitBtn = createSubmitEntity()

        val processor = DictationProcessor(data)
        // This single show agent is returned by createShowAgent and also passed to the rollback
        // agent as its rollback listener.
        val showAgent = DictationShowAgent(processor, picture, recorder, question, agentChain)

        val agentChainProvider =
                AgentChainProvider(
                        showAgent,
                        processor,
                        questionAudio,
                        question,
                        feedback,
                        feedbackWrapper,
                        recorder,
                        submitBtn
                )

        addAgent(DictationAgent(processor, data, agentChainProvider, activityConfig))
    }

    private fun createPictureEntity(): PictureEntity {
        val pictureGroupLayout = findView<PictureGroupLayout>(ExerciseResources.IdRes2.picture_group_layout)
        return PictureEntity(listOf(data.picturePath), pictureGroupLayout)
    }

    private fun createSentenceFillEntity(): VacanciesEntity {
        val question = findView<DictSentenceLayout>(ExerciseResources.IdRes2.sentence_fill_layout)
        val submitView = findView<BottomSubmitView>(ExerciseResources.IdRes2.submit)
        return VacanciesEntity(question, submitView)
    }

    /**
     * Joins the audio URLs of all sentences, in list order, into one URI from
     * UriUtil.buildConcatUri, and passes false as the last flag where the question player passes
     * canRedoReadQuestion.
     */
    private fun createSentenceAudioEntity(): AudioPlayerEntity {
        val sentenceAudioPlayer = findView<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.audio_player)
        val sentenceUrls = data.sentenceList.map(VacanciesSentence::audioUrl)
        val concatUri = UriUtil.buildConcatUri(sentenceUrls).toString()
        return AudioPlayerEntity(
                requireContext(),
                lifecycle,
                concatUri,
                AudioPlayerWrapper(sentenceAudioPlayer),
                false
        )
    }

    private fun createFeedbackEntity(): FeedbackEntity {
        val feedbackView = findView<TextResultFeedbackView>(ExerciseResources.IdRes2.feedback)
        return FeedbackEntity(feedbackView, exerciseContext.soundEffectManager)
    }

    private fun createQuestionAudioEntity(): AudioPlayerEntity {
        val questionAudio = findView<PrettyCircleAudioPlayer>(ExerciseResources.IdRes2.sentence_audio_player)
        // sentenceList needs at least one entry, and its first audioUrl must be non-null for the
        // !!; SentenceAudioAgent later points this entity at the current sentence's URL.
        return AudioPlayerEntity(
                requireContext(),
                lifecycle,
                data.sentenceList[0].audioUrl!!,
                AudioPlayerWrapper(questionAudio),
                activityConfig.canRedoReadQuestion
        )
    }

    /**
     * Reuses the feedback and submit views already held by other entities, plus the feedback
     * scroll view, with their types inferred from the DictationFeedback constructor.
     */
    private fun createFeedbackContainer(): DictationFeedback {
        return DictationFeedback(
                data,
                findView(ExerciseResources.IdRes2.feedback),
                findView(ExerciseResources.IdRes2.submit),
                findView(ExerciseResources.IdRes2.feedback_scrollview)
        )
    }

    private fun createSubmitEntity(): AnimatedView {
        val bottomSubmitView = findView<BottomSubmitView>(ExerciseResources.IdRes2.submit)
        return AnimatedView(
                bottomSubmitView
        )
    }

    /**
     * Inner class, so the create methods read the fragment's activityConfig, exerciseContext,
     * agentChain, activityId and data directly. The show agent is the same instance on every call,
     * while each other create method builds a new agent per call.
     */
    inner class AgentChainProvider(
            private val showAgent: DictationShowAgent,
            private val processor: DictationProcessor,
            private val questionAudioEntity: AudioPlayerEntity,
            private val sentenceFillEntity: VacanciesEntity,
            private val feedbackEntity: FeedbackEntity,
            private val feedbackContainer: DictationFeedback,
            private val sentenceAudioEntity: AudioPlayerEntity,
            private val submitEntity: AnimatedView
    ) : AgentHolder {
        override fun createShowAgent() = showAgent
        /**
         * Goes through the processor, so it plays whichever sentence is current when reading
         * starts.
         */
        override fun createReadQuestionAgent() = SentenceAudioAgent(processor, questionAudioEntity, activityConfig)
        override fun createAnswerAgent() = DictationAnswerAgent(sentenceFillEntity, questionAudioEntity, exerciseContext.soundEffectManager)
        override fun createFeedbackAgent() = DictationAnswerResultFeedbackAgent(activityConfig, feedbackEntity, questionAudioEntity, agentChain)
        /**
         * Retry count comes from remainRetryCount of the config; chainStage is passed by name
         * because it follows a defaulted parameter.
         */
        override fun createRollbackAgent() = RollbackAgent(showAgent, feedbackEntity, activityConfig.remainRetryCount, exerciseContext.soundEffectManager, chainStage = agentChain)
        override fun createTeacherResponseAgent() = DictationChainAgent(activityId, data, feedbackContainer, sentenceAudioEntity, submitEntity)
        /**
         * requireActivity means this agent can only be created while the fragment is attached.
         */
        override fun createRocketAgent() = RocketAgent(processor, requireActivity())
    }
}

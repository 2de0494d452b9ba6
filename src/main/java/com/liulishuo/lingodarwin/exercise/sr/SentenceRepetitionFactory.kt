/*
 * Builds a sentence-repetition exercise screen as a fragment. The companion's create stores the
 * lesson data and config as arguments. setupViews looks up the layout's views, wraps them in
 * entities and hands those entities to one AgentProvider. The provider fills each AgentHolder slot
 * by building a fresh agent, but every agent gets the same entity instances, so they all act on
 * one set of views, one recorder and one set of players. Only SentenceRepetitionAnswerAgent is
 * added directly; it receives the provider as its holder.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as ActivityAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent as AnswerAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RecordAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as TipsAgent
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.PlayerEntity2
import com.liulishuo.lingodarwin.exercise.base.entity.TipView
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerViewWrapper
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.sr.entity.ChunksViewController
import com.liulishuo.lingodarwin.exercise.sr.entity.PictureSentenceEntity
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.sr.view.AudioPlayerDecorator
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil

class SentenceRepetitionFactory : BaseCCFragment<SentenceRepetitionLessonData>() {

    override fun getLayoutId2() = ExerciseResources.LayoutRes2.fragment_sentence_repetition

    companion object Factory {

        fun create(
            data: SentenceRepetitionLessonData,
            activityConfig: ActivityConfig
        ): BaseCCFragment<*> {
            // Returns a new instance whose arguments hold the lesson data and config; the data and
            // activityConfig read elsewhere in this class are taken from them.
            return SentenceRepetitionFactory().apply {
                putArguments(data, activityConfig)
            }
        }
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // These logs run after the base implementation has handled the bundle, so they show the
        // values the rest of the fragment will use.
        ExerciseLogger.debug("SentenceRepetitionFragment", "Sr data: %s", data)
        ExerciseLogger.debug("SentenceRepetitionFragment", "Sr config: %s", activityConfig)
    }

    /**
     * The class is inner so that its factories can read the fragment's data, activityConfig,
     * activityId, exerciseContext and requireActivity. It keeps the entities built once in
     * setupViews, so the agents it creates share state rather than each owning copies.
     */
    internal inner class AgentProvider(
        private val sentenceEntity: PictureSentenceEntity,
        private val playerEntity: PlayerEntity2,
        private val recordEntity: RecordScorerEntity,
        private val tipEntity: TipView,
        private val animatedView: AnimatedView,
        private val chunksController: ChunksViewController,
        private val trAudioPlayerEntity: AudioPlayerEntity
    ) : AgentHolder {

        /**
         * Each create* helper is named differently from the slot it fills. The show slot gets
         * SrAnswerAgent, the read-question slot gets createQuestionAgent, and the feedback slot
         * gets createChunkAgent. Match helpers by their return type, not by name. Every create
         * call builds a fresh agent.
         */
        override fun createShowAgent(): ShowAgent {
            return createSentenceAgent()
        }

        override fun createReadQuestionAgent(): ReadQuestionAgent {
            return createQuestionAgent()
        }

        override fun createAnswerAgent(): AnswerAgent {
            return createScoreAgent()
        }

        override fun createFeedbackAgent(): FeedbackAgent<*> {
            return createChunkAgent()
        }

        override fun createTipsAgent(): TipsAgent {
            return createTipListAgent()
        }

        override fun createTeacherResponseAgent(): TeacherResponseAgent {
            return createAudioAgent()
        }

        override fun createRocketAgent(): ActivityAgent {
            return createActivityAgent()
        }

        override fun createRollbackAgent(): RecordAgent {
            return createRecordAgent()
        }

        /**
         * This agent, the feedback agent and the rollback agent also receive agentChain, read at
         * the moment the create call runs.
         */
        fun createSentenceAgent() =
            SrAnswerAgent(
                sentenceEntity,
                playerEntity,
                recordEntity,
                agentChain
            )

        /**
         * This creates a new question agent on every call; the feedback agent's click handlers
         * below call it again each time they fire.
         */
        fun createQuestionAgent() =
            SpeechRecognitionReadQuestionAgent(
                data,
                playerEntity,
                activityConfig
            )

        fun createScoreAgent() =
            SpeechRecognitionAnswerAgent(
                recordEntity,
                playerEntity,
                exerciseContext.soundEffectManager
            )

        /**
         * The two lambdas run later, on clicks, and each builds a throwaway question agent only to
         * track an action name.
         */
        fun createChunkAgent() =
            SpeechRecognitionFeedbackAgent(
                sentenceEntity,
                tipEntity,
                playerEntity,
                animatedView,
                chunksController,
                recordEntity,
                exerciseContext.soundEffectManager,
                activityConfig,
                data,
                { createQuestionAgent().trackAction("click_feedback_audio_player") },
                { createQuestionAgent().trackAction("click_sr_audio") },
                agentChain
            )

        /**
         * This agent takes the broadest set of dependencies and shares recordEntity,
         * sentenceEntity and playerEntity with the answer and feedback agents.
         */
        fun createRecordAgent() =
            RollbackAgent(
                data,
                sentenceEntity,
                playerEntity,
                recordEntity,
                animatedView,
                exerciseContext.soundEffectManager,
                activityConfig,
                agentChain
            )

        /**
         * The teacher response plays data.audioPath through trAudioPlayerEntity. That is a
         * separate player from playerEntity, even though both are built on the same path.
         */
        fun createAudioAgent() =
            TransitionContinueTeacherResponseAgent(
                activityId,
                data.audioPath,
                sentenceEntity,
                animatedView,
                trAudioPlayerEntity
            )

        /**
         * This agent is built from the recording entity and the host activity.
         */
        fun createActivityAgent() =
            RockAgent(
                recordEntity,
                requireActivity()
            )

        /**
         * Tips come from data.tips converted by TipSentence.from; the 1 and activityId are passed
         * through as given.
         */
        fun createTipListAgent() =
            ActivityTipsAgent(
                requireActivity(),
                TipSentence.from(data.tips),
                1,
                activityId
            )
    }

    /**
     * Every entity is built before AgentProvider, because the provider takes all of them in its
     * constructor.
     */
    override fun setupViews() {
        val recordEntity = createRecordingEntity()
        val sentenceEntity = createSentenceEntity()
        val audioPlayerEntity = createAudioPlayerEntity()
        val animatedView = createNextButton()
        val trAudioPlayerEntity = createAudioPlayerConfig()
        val chunksController = createChunksView()
        val tipView = createTipEntity()
        val agentProvider =
            AgentProvider(
                sentenceEntity,
                audioPlayerEntity,
                recordEntity,
                tipView,
                animatedView,
                chunksController,
                trAudioPlayerEntity
            )

        // Only this agent is registered here; the other agents come into being through the
        // provider it holds.
        addAgent(
            SentenceRepetitionAnswerAgent(
                data,
                agentProvider,
                activityConfig
            )
        )
    }

    private fun createChunksView(): ChunksViewController {
        // The chunk controller wraps three views: the chunk layout, the skip button and the
        // chunk-mode entry view.
        return ChunksViewController(
            chunksLayout = findView(ExerciseResources.IdRes2.chunksLayout),
            skipChunkView = findView(ExerciseResources.IdRes2.skipChunkButton),
            enterChunkModeView = findView(ExerciseResources.IdRes2.chunkModeEnterView)
        )
    }

    private fun createNextButton(): AnimatedView {
        return AnimatedView(findView<View>(ExerciseResources.IdRes2.next))
    }

    /**
     * Builds a player with no views on data.audioPath, tied to the fragment lifecycle, and used
     * only by the teacher-response agent.
     */
    private fun createAudioPlayerConfig() =
        AudioPlayerEntity(requireContext(), lifecycle, data.audioPath)

    private fun createAudioPlayerEntity(): PlayerEntity2 {
        val audioRoot = findView<ViewGroup>(ExerciseResources.IdRes2.audioRoot)
        // The normal-speed decorator is anchored on audioRoot with the picture view as its control
        // view. The low-speed decorator gets no anchor. The redo flag is copied from the config
        // once, at creation.
        return PlayerEntity2(
            requireContext(),
            lifecycle,
            data.audioPath,
            audioRoot,
            AudioPlayerViewWrapper(
                audioPlayerViewApi = AudioPlayerDecorator(
                    findView(ExerciseResources.IdRes2.normalSpeedAudioPlayer),
                    anchorView = audioRoot
                ),
                controlView = findView(ExerciseResources.IdRes2.picture)
            ),
            AudioPlayerDecorator(
                findView(ExerciseResources.IdRes2.lowSpeedAudioPlayer),
                anchorView = null
            )
        ).apply { setCanRedoReadQuestion(activityConfig.canRedoReadQuestion) }
    }

    private fun createRecordingEntity(): RecordScorerEntity {
        // The entity combines a waveform presenter (third argument null), a local scorer pairing a
        // scorer whose reports go through ScorerReportUtil.parseReport with a recorder on the host
        // activity, and scorer data made from the scorable sentence and the config's autoRecord
        // flag.
        return RecordScorerEntity(
            RecordWaveformPresenter(
                findView<RectangleRecorderTriggerView>(ExerciseResources.IdRes2.rectangle_recorder_trigger_view),
                findView<WaveformView>(ExerciseResources.IdRes2.waveform_recording),
                null,
                findView<View>(ExerciseResources.IdRes2.recording_layout)
            ),
            RecorderLocalScorer(
                ScorerFactory.createEngzoScorer(requireContext()) { ScorerReportUtil.parseReport(it) },
                AudioRecorder(requireActivity())
            ),
            EngzoScorerData(
                data.scorableSentence,
                activityConfig.autoRecord
            ),
            exerciseContext.soundEffectManager,
            eventHandler = eventHandler
        ).apply {
            // activityId is set after construction, taking the lesson's id.
            activityId = data.id
        }
    }

    private fun createSentenceEntity() =
        PictureSentenceEntity(
            data.picturePath,
            data.scorableSentence.text,
            requireContext(),
            findView(ExerciseResources.IdRes2.sentence_root),
            findView(ExerciseResources.IdRes2.result_text),
            findView(ExerciseResources.IdRes2.picture),
            findView(ExerciseResources.IdRes2.score),
            exerciseContext.soundEffectManager
        )

    private fun createTipEntity(): TipView {
        // The tip entity wraps three views looked up by id: a root, a title and a body text.
        val blackTipRoot = findView<ViewGroup>(ExerciseResources.IdRes2.tip_root)
        val blackTipTitle = findView<TextView>(ExerciseResources.IdRes2.tip_title)
        val blackTipText = findView<TextView>(ExerciseResources.IdRes2.tip_text)
        return TipView(blackTipRoot, blackTipTitle, blackTipText)
    }
}

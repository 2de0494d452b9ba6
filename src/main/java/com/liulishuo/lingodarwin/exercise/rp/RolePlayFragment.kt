/*
 * Runs a role-play dialogue exercise: it builds the avatars, sentence list, recorder and players,
 * then hands a set of agents, created through an AgentHolder, to RolePlayScoreAgent, which loops
 * once per dialogue sentence. A single RolePlayProcessor is the shared state. The score agent
 * writes its currentIndex on each loop, and the show, read and answer agents read currentSentence
 * from it to decide whether the user records or the partner's audio plays. Every answer is
 * buffered until the last sentence. Reports for user sentences are then averaged into a pass or
 * fail result at 70, and each attempt's answers are kept for output.
 */
package com.liulishuo.lingodarwin.exercise.rp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R as ExercisesR
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.agent.MultiPieceRollbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RolePlayAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RolePlaySentenceAnswer
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RectangleRecorderTriggerView
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.rp.agent.RpFeedbackAgent
import com.liulishuo.lingodarwin.exercise.rp.agent.RpRocketAgent
import com.liulishuo.lingodarwin.exercise.rp.roleplay.RecordRippleController
import com.liulishuo.lingodarwin.exercise.rp.roleplay.RolePlayAnimator
import com.liulishuo.lingodarwin.exercise.rp.roleplay.RolePlayPresenter
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.RecordRippleView
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable

/**
 * Log tag used by the fragment and by every nested agent except RolePlayAudioAgent's error log,
 * which uses the agent's name.
 */
private const val TAG = "RolePlayFragment"

class RolePlayFragment : BaseCCFragment<RolePlayData>() {

    companion object {
        /**
         * The fragment is built empty and receives its data and config through putArguments, which
         * is the route initArguments later reads them back from.
         */
        fun createFragment(data: RolePlayData, activityConfig: ActivityConfig): BaseCCFragment<*> {
            return RolePlayFragment().apply {
                putArguments(data, activityConfig)
            }
        }
    }

    override fun getLayoutId2(): Int = ExercisesR.layout.fragment_roleplay

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // Logged after super.initArguments, so that data and activityConfig hold the values
        // restored from the bundle.
        ExerciseLogger.info(TAG, "role play data: %s", data)
        ExerciseLogger.info(TAG, "role play config: %s", activityConfig)
    }

    /**
     * Builds every view entity before the AgentHolder, because the holder's factory methods
     * capture these locals and may be called later by the agent chain.
     */
    override fun setupViews() {
        val leftRole = findView<ImageView>(ExercisesR.id.left_role)
        val rightRole = findView<ImageView>(ExercisesR.id.right_role)
        DimensionUtils.dpToPx(context, 100f)
        leftRole.loadImgFromLocal(data.rolePlayLeftAvatarPath)
        rightRole.loadImgFromLocal(data.rolePlayRightAvatarPath)

        val readText = findView<TextView>(ExercisesR.id.read_text)
        val readTextContainer = findView<ViewGroup>(ExercisesR.id.read_text_container)
        val readTextScrollView = findView<ViewGroup>(ExercisesR.id.read_text_scroll_view)
        val result = findView<TextView>(ExercisesR.id.result)

        val rolePlayTip = findView<View>(ExercisesR.id.role_play_tip)
        rolePlayTip.findViewById<TextView>(ExercisesR.id.content).setText(ExercisesR.string.role_play_tip)

        val submitAnimatedView = createSubmitEntity()
        val scorerEntity = createRecordingEntity()
        // Drives the opening role animations and the per-sentence avatar and text display, for
        // both the show agent and the rollback agent.
        val showEntity = RolePlayAnimator(leftRole, rightRole, readText, readTextContainer, result, rolePlayTip)

        val rpListEntity = RolePlayPresenter(data, findView<RecyclerView>(ExercisesR.id.list),
                leftRole, rightRole, readTextScrollView, result)

        val rpPlayerEntity = RecordRippleController(findView<RecordRippleView>(ExercisesR.id.rp_ripple_view), rightRole,
                requireContext(), lifecycle)

        // The audio of every sentence, partner and user alike, is joined into one concatenated
        // URI, so the teacher-response player plays the whole dialogue as a single track.
        val audios = data.sentences.map { it.audioPath }.toList()
        val trAudioPlayerEntity = AudioPlayerEntity(requireContext(), lifecycle, "")
        trAudioPlayerEntity.uri = UriUtil.buildConcatUri(audios)

        // One processor instance is shared by the show, read, answer and score agents; they all
        // see the same currentIndex.
        val processor = RolePlayProcessor(data)

        // Created once, outside the holder, so that createShowAgent and the rollback agent refer
        // to the same instance; a rollback then replays this agent's show through
        // getRollbackCompletable.
        val showAgent = RolePlayShowAgent(processor, showEntity, rpListEntity, agentChain)

        // Every factory except createShowAgent builds a new agent on each call, so state such as
        // the answer agent's recordEvent is not shared between calls.
        val agentHolder = object : AgentHolder {

            override fun createShowAgent(): RolePlayShowAgent {
                return showAgent
            }

            override fun createReadQuestionAgent(): RolePlayReadAgent {
                return RolePlayReadAgent(processor, rpPlayerEntity)
            }

            override fun createAnswerAgent(): RolePlayAnswerAgent {
                return RolePlayAnswerAgent(activityId, processor, scorerEntity, activityConfig,
                        exerciseContext.soundEffectManager, eventHandler)
            }

            override fun createFeedbackAgent(): RpFeedbackAgent {
                return RpFeedbackAgent(leftRole, rightRole, readTextContainer, result, activityConfig,
                        exerciseContext.soundEffectManager, agentChain)
            }

            override fun createRollbackAgent(): MultiPieceRollbackAgent {
                return MultiPieceRollbackAgent(showAgent, showEntity, exerciseContext.soundEffectManager,
                        activityConfig.remainRetryCount, agentChain)
            }

            override fun createTeacherResponseAgent(): RolePlayAudioAgent {
                return RolePlayAudioAgent(activityId, null,
                        rpListEntity, submitAnimatedView, trAudioPlayerEntity)
            }

            override fun createRocketAgent(): RpRocketAgent {
                return RpRocketAgent(scorerEntity, requireActivity())
            }
        }

        // Only the score agent is added directly; all other agents are reached through the holder
        // it receives.
        addAgent(RolePlayScoreAgent(processor, data, agentHolder, activityConfig))
    }

    private fun createSubmitEntity() = AnimatedView(findView<View>(ExercisesR.id.submit))

    /**
     * Wires the recorder, the waveform UI and a local Engzo scorer into one presenter. scorerData
     * starts as null and is filled per sentence in RolePlayAnswerAgent.onAnswerStart before
     * recording.
     */
    private fun createRecordingEntity(): EngzoScorerPresenter {
        val recordingLayout = findView<View>(ExercisesR.id.recording_layout)
        val waveformView = findView<WaveformView>(ExercisesR.id.waveform_recording)
        val triggerView = findView<RectangleRecorderTriggerView>(ExercisesR.id.rectangle_recorder_trigger_view)
        // The scorer's raw result is turned into a report by ScorerReportUtil.parseReport before
        // it reaches the presenter.
        val scorer = ScorerFactory.createEngzoScorer(requireContext()) { ScorerReportUtil.parseReport(it) }
        val localScorer = RecorderLocalScorer(scorer, AudioRecorder(requireActivity()))
        val recordPresenter = RecordWaveformPresenter(triggerView, waveformView, null, recordingLayout)
        return EngzoScorerPresenter(recordPresenter,
                exerciseContext.soundEffectManager,
                localScorer,
                scorerData = null,
                questionResultHandler = eventHandler).apply {
            // Set after construction because the presenter's constructor takes no activity id.
            this.activityId = this@RolePlayFragment.activityId
        }
    }

    /**
     * Shows the current sentence and, on rollback, restarts the dialogue from the first sentence;
     * the hook passed in is the fragment's agent chain.
     */
    class RolePlayShowAgent(private val processor: RolePlayProcessor,
                            private val showEntity: RolePlayAnimator,
                            private val list: RolePlayPresenter,
                            private val hook: ChainStage?)
        : ShowAgent(), MultiPieceRollbackAgent.RollbackListener {
        override val name = "rp_show_agent"

        /**
         * The show completion is signalled only after the whole animation completable finishes.
         */
        override fun startShow() {
            ExerciseLogger.info(TAG, "show all elements")
            buildShowCompletable()
                    .subscribe(object : ActionSubscriber() {
                        override fun onCompleted() {
                            ExerciseLogger.info(TAG, "RPShowAgent showDone")
                            runShowCompletion()
                        }
                    })
        }

        /**
         * Picks the animation from the processor's position. At index 0 it shows the roles, moves
         * them up, shows the guide and then the first avatar and text; at any later index, such as
         * 2, only showAvatarAndText runs for that sentence.
         */
        private fun buildShowCompletable(): Completable {
            val sentence = processor.currentSentence

            ExerciseLogger.info(TAG, "RPShowAgent showInner current sentence index => ${processor.currentIndex}")
            ExerciseLogger.info(TAG, "RPShowAgent showInner current sentence is => $sentence")

            // started turns true at the first user sentence that is shown and stays true until
            // reset clears it on rollback.
            if (sentence.isUserRole && !processor.started) {
                processor.started = true
            }
            ExerciseLogger.info(TAG, "RPShowAgent is first sentence ${processor.isFirst}")
            return if (processor.isFirst) {
                showEntity.showRoles()
                        .andThen(showEntity.moveRolesUp())
                        .andThen(showEntity.showGuide())
                        .andThen(showEntity.showAvatarAndText(sentence.isUserRole, sentence.scorerSentence.text))
            } else {
                showEntity.showAvatarAndText(sentence.isUserRole, sentence.scorerSentence.text)
            }
        }

        /**
         * reset puts currentIndex back to 0 before the completable is built, so isFirst is true
         * and the full opening animation replays.
         */
        override fun getRollbackCompletable(): Completable {
            ExerciseLogger.info(TAG, "RPShowAgent onRollback")
            processor.reset()
            return buildShowCompletable()
        }

        /**
         * Returns the chain stage passed in as hook; null means no follow-up stage.
         */
        override fun createShowChain(): ChainStage? {
            ExerciseLogger.info(TAG, "RPShowAgent onShowDone hook")
            return hook
        }
    }


    /**
     * Partner sentences play their own audio before reading finishes; user sentences finish
     * reading at once, because the user speaks them.
     */
    class RolePlayReadAgent(private val processor: RolePlayProcessor,
                            private val playerEntity: RecordRippleController)
        : ReadQuestionAgent() {
        override val name = "rp_read_question_agent"

        override fun onReadQuestionStart() {
            val sentence = processor.currentSentence
            ExerciseLogger.info(TAG, "read question $sentence")
            if (!sentence.isUserRole) {
                playerEntity.url = sentence.audioPath
                // Both the success and the error callback finish reading, so a failed playback
                // still lets the chain move on to answering.
                subscribePlayback(playerEntity, { sendFinishReadQuestion() },
                        { sendFinishReadQuestion() })
            } else {
                sendFinishReadQuestion()
            }
        }

        override fun onReadQuestionStop() {
            ExerciseLogger.info(TAG, "stop reading question")
        }
    }

    /**
     * Records and scores user sentences and forwards reports as answers; partner sentences get a
     * zero-score placeholder instead of a recording.
     */
    class RolePlayAnswerAgent(private val activityId: String,
                              private val processor: RolePlayProcessor,
                              private val scorerEntity: EngzoScorerPresenter,
                              private val activityConfig: ActivityConfig,
                              soundEffectManager: SoundEffectManager?,
                              private val eventHandler: EventHandler?)
        : LingoScorerAnswerAgent(scorerEntity, null, soundEffectManager) {

        override val name = "rp_answer_agent"

        private var recordEvent: CCEvent? = null

        init {
            // Subscribed once per agent instance in init. Only Report results are submitted;
            // errors and cancelled recordings are logged and produce no answer.
            scorerEntity.subscribe { answer ->
                ExerciseLogger.info(TAG, "RPAnswerAgent onAnswer$answer")
                when (answer) {
                    is PlaybackResult.Report -> submitAnswer(answer)
                    is PlaybackResult.Error -> ExerciseLogger.error(TAG, answer.throwable, "录音错误")
                    is PlaybackResult.EmptyState -> ExerciseLogger.debug(TAG, "取消录音")
                }
            }
        }

        /**
         * For a user sentence it opens a record event, which onAnswerStop later closes, points the
         * scorer at this sentence with the configured autoRecord flag, and chains pause then
         * loading on the scorer presenter.
         */
        override fun onAnswerStart() {
            val sentence = processor.currentSentence
            ExerciseLogger.info(TAG, "startAnswering sentence: $sentence")
            if (sentence.isUserRole) {
                recordEvent = ActivityEventFactory.beginRecordEvent(activityId, false)
                // With a null eventHandler the begin event is still created and kept, but it is
                // not sent.
                eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, recordEvent, null, 2, null) }
                scorerEntity.scorerData = EngzoScorerData(sentence.scorerSentence, activityConfig.autoRecord)
                scorerEntity.observePause()
                        .toCompletable()
                        .andThen(scorerEntity.observeLoading())
                        .subscribe(CallbackSubscriber {
                        })
            } else {
                // Pushes a report with overall 0 and empty audio storage through answerCallback.
                // calculateScore and createTargets read answers by sentence position, so a partner
                // sentence also needs an entry in the same order as the sentences.
                scorerEntity.answerCallback?.invoke(PlaybackResult.Report(EngzoScorerReport().apply {
                    overall = 0f
                }, null, AudioStorage.empty()))
            }
        }

        /**
         * Only user sentences have recording state to close: the end event pairs with recordEvent,
         * and the scorer is moved to empty and then resumed.
         */
        override fun onAnswerStop() {
            ExerciseLogger.info(TAG, "stopAnswering")
            if (processor.currentSentence.isUserRole) {
                // recordEvent!! requires that onAnswerStart already ran for this user sentence on
                // the same agent instance; otherwise it throws.
                eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.endRecordEvent(activityId, recordEvent!!), null, 2, null) }
                scorerEntity.observeEmpty()
                        .toCompletable()
                        .andThen(scorerEntity.observeResume())
                        .subscribe(CallbackSubscriber {
                        })
            }
        }
    }

    /**
     * Teacher-response agent that plays the concatenated dialogue audio and updates the sentence
     * list through RolePlayPresenter.
     */
    class RolePlayAudioAgent(activityId: String,
                             tag: String?,
                             trEntity: RolePlayPresenter,
                             submitEntity: AnimatedView?,
                             trAudioPlayerEntity: AudioPlayerEntity?)
        : TransitionContinueTeacherResponseAgent(activityId, tag, trEntity, submitEntity,
            trAudioPlayerEntity) {

        /**
         * defer delays the call to play2 until subscription. A playback error is logged and
         * replaced by Completable.never(), so a failed track never completes instead of ending
         * with an error.
         */
        override fun playTrAudio(trAudioPlayerEntity: AudioPlayerEntity) =
                Completable.defer {
                    trAudioPlayerEntity.play2().onErrorResumeNext {
                        ExerciseLogger.error(name, it, "Failed to play tr audio")
                        Completable.never()
                    }
                }
    }

    /**
     * Holds the current sentence position; it does no bounds checking, so currentSentence throws
     * when currentIndex is outside the sentence list, including when the list is empty.
     */
    class RolePlayProcessor(private val data: RolePlayData) {
        var started: Boolean = false
        var currentIndex: Int = 0

        val isFirst: Boolean
            get() = currentIndex == 0

        /**
         * With a single sentence, index 0 is both isFirst and isLast.
         */
        val isLast: Boolean
            get() = currentIndex == data.sentences.size - 1

        val currentSentence: RolePlaySingleSentence
            get() = data.sentences[currentIndex]

        fun reset() {
            currentIndex = 0
            started = false
        }
    }

    /**
     * Loops over the sentences, collects one answer per sentence, scores the attempt at the last
     * sentence and builds the output models from every attempt.
     */
    class RolePlayScoreAgent(private val processor: RolePlayProcessor,
                             private val data: RolePlayData,
                             holder: AgentHolder,
                             activityConfig: ActivityConfig)
        : BaseOutputAgent(holder, activityConfig) {

        /**
         * The loop count is the sentence count minus one; for 4 sentences this is 3, which
         * onStateChange also uses to flip the index.
         */
        override fun getPriority(): Int = data.sentences.size - 1

        override fun onStateChange(index: Int) {
            super.onStateChange(index)
            // BaseOutputAgent's loop index counts down, so it is flipped into a sentence position:
            // with 4 sentences getPriority() is 3, and index 3, 2, 1, 0 becomes currentIndex 0,
            // 1, 2, 3. The first loop therefore starts at the opening sentence.
            val i = getPriority() - index
            ExerciseLogger.info(TAG, "onAnswerLoop looperCount:${getPriority()}, index: $i")
            processor.currentIndex = i
        }

        /**
         * pendingAnswers holds the current attempt only; answerHistory keeps a copy of each
         * finished attempt, for example two lists after one rollback and a retry.
         */
        private val pendingAnswers = ArrayList<Answer>()
        private val answerHistory = ArrayList<ArrayList<Answer>>()

        /**
         * Buffers every answer, including partner placeholders. It returns true for each sentence
         * before the last and false on the last one.
         */
        override fun checkAnswer(answer: Answer): Boolean {
            ExerciseLogger.info(TAG, "dispatchAnswered $answer")
            pendingAnswers.add(answer)
            return !processor.isLast
        }

        /**
         * Scores only the Report entries of the pending answers, then copies them into history
         * before clearing, so a retry after rollback starts from an empty buffer.
         */
        override fun evaluate(answer: Answer): AnswerResult<Int> {
            val result = calculateScore(pendingAnswers.filterIsInstance(PlaybackResult.Report::class.java))
            answerHistory.add(ArrayList(pendingAnswers))
            pendingAnswers.clear()
            ExerciseLogger.info(TAG, "onAnsweredResult $result")
            return result
        }

        /**
         * Averages the overall scores of user sentences, matching each report to the sentence at
         * the same position. For partner, user, partner, user with overalls 0, 80, 0 and 60, the
         * total is 140 over 2, so the score is 70 and the result is Correct(70).
         */
        private fun calculateScore(list: List<PlaybackResult.Report>): AnswerResult<Int> {
            var totalScore = 0f
            var count = 0
            var index = 0
            for (report in list) {
                val sentence = data.sentences[index]
                if (sentence.isUserRole) {
                    totalScore += report.report.overall
                    count += 1
                }
                index++
            }
            // When there are no user sentences, count is 0 and score is NaN. NaN >= 70 is false,
            // and NaN.toInt() is 0, so the result is Incorrect(0).
            val score = totalScore / count
            // The threshold is inclusive: 70.0 passes, while 69.9 fails and its value is truncated
            // to 69.
            return if (score >= 70) {
                AnswerResult.Correct(score.toInt())
            } else {
                AnswerResult.Incorrect(score.toInt())
            }
        }

        /**
         * Builds one AnswerModel per recorded attempt, in attempt order. The timeout flag is set
         * when any answer in that attempt timed out.
         */
        override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
            val list: List<Any> = answerHistory.map {
                val hasTimeOut = it.any { it.isTimeOut }
                val answerModel = AnswerModel.create(hasTimeOut)

                val rpAnswer = RolePlayAnswer()
                rpAnswer.answers = mutableListOf()
                var totalScore = 0f
                var totalCount = 0
                data.sentences.forEachIndexed { index, sentence ->
                    if (sentence.isUserRole) {
                        // Requires the answer at each user sentence's position to be a Report; any
                        // other answer type there makes the cast throw.
                        val report = it[index] as PlaybackResult.Report
                        totalScore += report.report.overall()
                        totalCount += 1
                        rpAnswer.answers.add(RolePlaySentenceAnswer().apply {
                            audioId = sentence.audioId
                            rawScore = report.report.overall()
                            storage = report.audioStorage
                            deliteScore = DeliteScore(delemgoScore = RawScoreDetailModel.from(report.report),
                                    uri = report.audioStorage.uri,
                                    kind = report.audioStorage.kind,
                                    kpScore = report.report.kpNodeScoreList)
                        })
                    }
                }
                // The same average as calculateScore, but kept as an unrounded float, for example
                // 70.5 rather than 70; with no user sentences it is NaN.
                rpAnswer.score = totalScore / totalCount

                answerModel.rolePlay = rpAnswer
                answerModel
            }
            ExerciseLogger.info(TAG, "prepareOutput $list,outputHelperModels:$outputHelperModels")
            return list
        }
    }
}

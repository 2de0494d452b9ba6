/*
 * Runs a dialogue-practice exercise: it takes the stems one at a time, plays bot lines, records
 * and scores user lines, and judges the whole attempt as passed or failed. setupViews builds the
 * view entities and an AgentHolder whose factory methods create the show, read-question, answer,
 * feedback, rollback, teacher-response, rocket and overall-feedback agents. Only
 * DialogueAnswerAgent is registered, and it receives that holder. A single DialogueProcessor is
 * shared by those agents: DialogueAnswerAgent.onStateChange sets its index on each loop step, and
 * the other agents read currentStem from it, so they act on the stem chosen by the latest
 * onStateChange. Scorer results flow from DPScorerAreaEntity into RecordAnswerAgent, are graded by
 * evaluate, and are summed up by buildOutput and createTargets.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage as ChainAgentAttachable
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.cccore.result.Outcome
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.base.ActionSubscriber as SimpleCompletableSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog as subscribeSilently
import com.liulishuo.lingodarwin.center.app.Schedulers2 as AppSchedulers
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AwardOverallFeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent as BaseReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent as BaseRocketAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.agent.GuideAgent
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent as RecordAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DialoguePracticeAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DialoguePracticeStemAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordable
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.dp.entity.AdapterItem
import com.liulishuo.lingodarwin.exercise.dp.entity.AbstractAudioPlayerAdapter as AudioPlayerViewAdapter
import com.liulishuo.lingodarwin.exercise.dp.entity.BotTrStemEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.IntroEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.StemAdapter
import com.liulishuo.lingodarwin.exercise.dp.entity.StemListEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.StemPlayerEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.UserTrStemEntity
import com.liulishuo.lingodarwin.exercise.dp.entity.scorer.ScorerResult as DPScorerAnswer
import com.liulishuo.lingodarwin.exercise.dp.entity.scorer.DPScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.dp.view.DPEmotionView
import com.liulishuo.lingodarwin.exercise.oralreading.isPassing as isOralReadingPassed
import com.liulishuo.lingodarwin.exercise.sc.sampleReport as createRightTelisReport
import com.liulishuo.lingodarwin.exercise.sc.emptyReport as createWrongTelisReport
import com.liulishuo.lingodarwin.exercise.sc.isPassingReport as isTelisReportPassed
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable
import java.util.concurrent.TimeUnit

private const val TAG = "DialoguePracticeFragment"

class DialoguePracticeFragment : BaseCCFragment<DialoguePracticeData>() {
    companion object {
        /**
         * Creates the fragment and hands data and config to putArguments; views and agents are
         * built later, in setupViews.
         */
        fun createFragment(data: DialoguePracticeData, config: ActivityConfig): BaseCCFragment<*> {
            return DialoguePracticeFragment().apply {
                putArguments(data, config)
            }
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_dialogue_practice
    }

    /**
     * The logs run after the base call, so they show data and activityConfig as they stand once
     * the base class has handled the bundle.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.log(TAG, "dialogue practice data: %s", data)
        ExerciseLogger.log(TAG, "dialogue practice config: %s", activityConfig)
    }

    /**
     * Every entity below finds its views with findView and casts them, so the layout must contain
     * each id with the expected view type or setup fails at the cast.
     */
    override fun setupViews() {
        // This one processor instance goes to the show, read-question, answer, feedback, rollback
        // and rocket agents, so they all read the same current index.
        val dialogueProcessor = DialogueProcessor(data)

        // A null intro is replaced with an empty text; DialogueAnswerAgent.hasAnswerChain treats
        // null and empty intros alike.
        val introEntity = IntroEntity(
            this,
            findView(R.id.introContainer),
            findView(R.id.introText) as TextView,
            data.intro ?: ""
        )
        val stemListEntity = StemListEntity(
            findView(R.id.recyclerView) as RecyclerView,
            findView(R.id.emotionView) as DPEmotionView,
            exerciseContext.soundEffectManager
        )
        // stemPlayerEntity reads bot lines for ReadQuestionAgent and is also the audio player of
        // RecordAnswerAgent; scorerEntity is shared by the answer, teacher-response and rocket
        // agents.
        val stemPlayerEntity = StemPlayerEntity(requireContext(), lifecycle, stemListEntity.stemAdapter)
        val scorerEntity = createScorerEntity(stemListEntity.stemAdapter)
        // A separate player used only by TrAgent, which assigns its uri or url before each
        // playback.
        val trAudioPlayerEntity = createAudioPlayerEntity()
        val submitAnimated = AnimatedView(findView(R.id.submit))

        // Each factory method builds a new agent from the entities above. The holder is handed to
        // DialogueAnswerAgent rather than registering the agents one by one.
        val dpHolder = object : AgentHolder {
            override fun createGuideAgent(): GuideAgent {
                return GuideAgent(introEntity, TAG)
            }

            override fun createShowAgent(): DialogueShowAgent {
                return DialogueShowAgent(dialogueProcessor, stemListEntity, agentChain)
            }

            override fun createReadQuestionAgent(): ReadQuestionAgent {
                return ReadQuestionAgent(dialogueProcessor, stemPlayerEntity, activityConfig)
            }

            override fun createAnswerAgent(): RecordAnswerAgent {
                return RecordAnswerAgent(
                    activityId = activityId,
                    processor = dialogueProcessor,
                    scorerEntity = scorerEntity,
                    audioPlayerEntity = stemPlayerEntity,
                    activityConfig = activityConfig,
                    soundEffects = exerciseContext.soundEffectManager,
                    eventHandler = eventHandler
                )
            }

            override fun createFeedbackAgent(): FeedbackAgent {
                // With null as the chain agent, FeedbackAgent.createChainAgent returns null.
                return FeedbackAgent(dialogueProcessor, stemListEntity, null, activityConfig)
            }

            override fun createOverallFeedbackAgent(): OverallFeedbackAgentDp {
                return OverallFeedbackAgentDp(stemListEntity, activityConfig)
            }

            override fun createTeacherResponseAgent(): TrAgent {
                return TrAgent(
                    data,
                    scorerEntity,
                    stemListEntity.stemAdapter,
                    activityId,
                    stemListEntity,
                    submitAnimated,
                    trAudioPlayerEntity
                )
            }

            override fun createRocketAgent(): RocketAgent {
                return RocketAgent(dialogueProcessor, scorerEntity, requireActivity())
            }

            override fun createRollbackAgent(): RollbackAgent {
                return RollbackAgent(dialogueProcessor, stemListEntity, exerciseContext.soundEffectManager, activityConfig)
            }
        }
        addAgent(DialogueAnswerAgent(dialogueProcessor, data, dpHolder, activityConfig))
    }

    /**
     * Combines the record trigger, waveform and recording layout into a presenter with no third
     * view. It then builds the scorer area that records and scores user stems; activityId is
     * copied onto it after construction.
     */
    private fun createScorerEntity(stemAdapter: StemAdapter): DPScorerAreaEntity {
        val recordView = RecordWaveformPresenter(
            findView(R.id.recordTriggerView) as CircleRecordable,
            findView(R.id.waveform_recording) as WaveformView,
            null,
            findView(R.id.recordingLayout)
        )
        return DPScorerAreaEntity(
            requireContext(),
            lifecycle,
            recordView,
            stemAdapter,
            exerciseContext.soundEffectManager,
            eventHandler
        ).apply {
            activityId = this@DialoguePracticeFragment.activityId
        }
    }

    private fun createAudioPlayerEntity(): AudioPlayerEntity {
        return AudioPlayerEntity(requireContext(), lifecycle, "")
    }

    /**
     * Tracks which stem is being handled. The index is not range-checked, so currentStem throws
     * IndexOutOfBoundsException when setCurrentIndex received a value outside 0 until
     * data.stems.size.
     */
    class DialogueProcessor(private val data: DialoguePracticeData) {
        private var index: Int = 0

        val currentIndex: Int
            get() = index

        val currentStem: DialoguePracticeStem
            get() = data.stems[currentIndex]

        fun setCurrentIndex(index: Int) {
            this.index = index
        }

        /**
         * Returns the bot stem directly before a user stem, or null. With stems [Bot A, OR B, SC
         * C], B gives A, C gives null because its predecessor is not a bot stem, and A gives null
         * because it is a bot stem itself. The lookup uses indexOf, which matches by equality, and
         * a stem missing from the list (index -1) also yields null.
         */
        fun findPreviousBotStem(stem: DialoguePracticeStem): DialoguePracticeBotStem? {
            if (stem is DialoguePracticeBotStem) return null

            val preIndex = data.stems.indexOf(stem)
            if (preIndex - 1 >= 0) {
                data.stems.getOrNull(preIndex - 1)?.let { previous ->
                    if (previous is DialoguePracticeBotStem) {
                        return previous
                    }
                }
            }
            return null
        }
    }

    /**
     * Drives the loop over the stems and judges the whole exercise. evaluate grades single
     * answers, buildOutput decides pass or fail over all collected answers, and createTargets
     * packages the recorded answers into an AnswerModel.
     */
    class DialogueAnswerAgent(
        private val processor: DialogueProcessor,
        private val data: DialoguePracticeData,
        agentHolder: AgentHolder,
        activityConfig: ActivityConfig
    ) : BaseOutputAgent(agentHolder, activityConfig) {
        private val name = "dp_agent_adapter"

        /**
         * True only when the data carries a non-empty intro.
         */
        override fun hasAnswerChain(): Boolean {
            return !data.intro.isNullOrEmpty()
        }

        @SuppressLint("VisibleForTests")
        override fun evaluate(answer: Answer): AnswerResult<*> {
            ExerciseLogger.log(TAG, "$name onAnsweredResult $answer")
            return when (answer) {
                is DPScorerAnswer.Report -> {
                    val report = answer.scoreReport
                    when (report) {
                        is EngzoScorerReport -> {
                            if (isOralReadingPassed(report)) {
                                AnswerResult.Correct(answer)
                            } else {
                                AnswerResult.Incorrect(answer)
                            }
                        }

                        is TelisScoreReport -> {
                            if (isTelisReportPassed(report)) {
                                AnswerResult.Correct(answer)
                            } else {
                                AnswerResult.Incorrect(answer)
                            }
                        }

                        else -> AnswerResult.Absent
                    }
                }

                is DPScorerAnswer.Idle -> {
                    AnswerResult.Correct(answer)
                }

                else -> AnswerResult.Absent
            }
        }

        override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
            // Only Report answers are kept, so Idle answers from bot turns never appear in the
            // list. Each report becomes a stem answer with its audio id and storage. The score
            // goes into the field for its report type, and an unknown report type still adds an
            // entry, but with a null score.
            val answerList = outputHelperModels.map { it.answer }
                .filterIsInstance(DPScorerAnswer.Report::class.java)
                .map { result ->
                    val deliteScore = when (val report = result.scoreReport) {
                        is EngzoScorerReport -> DeliteScore(
                            delemgoScore = RawScoreDetailModel.from(report),
                            uri = result.storage.uri,
                            kind = result.storage.kind,
                            kpScore = report.kpNodeScoreList
                        )

                        is TelisScoreReport -> DeliteScore(
                            telisScore = report,
                            uri = result.storage.uri,
                            kind = result.storage.kind,
                            kpScore = report.kpNodeScoreList
                        )

                        else -> null
                    }
                    DialoguePracticeStemAnswer(
                        result.audioId,
                        deliteScore,
                        result.storage
                    )
                }
            // The pass flag re-runs buildOutput on the same models, so it always agrees with the
            // verdict buildOutput gives for them.
            val answerModel = AnswerModel.create(false).apply {
                dialoguePractice = DialoguePracticeAnswer(
                    answerList,
                    buildOutput(outputHelperModels) is Outcome.Success<*>
                )
            }
            return listOf<Any>(answerModel)
                .also {
                    ExerciseLogger.log(TAG, "$name prepareOutput $it, outputHelperModels:$outputHelperModels")
                }
        }

        /**
         * The loop count is one less than the number of stems, so 4 stems give 3 and an empty stem
         * list gives -1.
         */
        override fun getPriority(): Int {
            return data.stems.size - 1
        }

        override fun onStateChange(i: Int) {
            super.onStateChange(i)
            // The loop counter counts down, so the stem index is the loop count minus i. With 4
            // stems the loop count is 3, and i = 3, 2, 1, 0 selects stems 0, 1, 2, 3. This only
            // holds if the base class passes i from getPriority() down to 0.
            val index = getPriority() - i
            ExerciseLogger.log(TAG, "$name onAnswerLoop looperCount:${getPriority()}, index: $index")
            processor.setCurrentIndex(index)
        }

        /**
         * The output succeeds only when both checks below hold, and each check passes on its own
         * when it has no answers to look at.
         */
        override fun buildOutput(outputHelperModels: List<OutputHelperModel>): Outcome<*> {
            val reportModels = outputHelperModels.filter { it.answer is DPScorerAnswer.Report }

            // 判定逻辑：选择题做对达到一半数量
            val successPercentage: Boolean =
                outputHelperModels.filter { it.answer is DPScorerAnswer.Report }
                    .filter { (it.answer as DPScorerAnswer.Report).scoreReport is TelisScoreReport }
                    .let { telisAnswers ->
                        if (telisAnswers.isEmpty()) {
                            // With no Telis answers there is nothing to count and the check
                            // passes. Otherwise the ratio counts isCorrect: 1 of 2 gives exactly
                            // 0.5 and passes, while 1 of 3 gives 0.33 and fails.
                            true
                        } else {
                            (telisAnswers.count { it.isCorrect } * 1.0f / telisAnswers.size) >= 0.5f
                        }
                    }

            // 判定逻辑：平均分数 >= 70
            val successScore: Boolean = reportModels.mapNotNull {
                val result = (it.answer) as DPScorerAnswer.Report
                // Reports with null audioScorerData, or with a report type other than Telis or
                // Engzo, are left out of the average. The pairs go through toMap keyed by
                // audioScorerData, so reports with equal audioScorerData keep only the last score.
                val audioScorerData = result.audioScorerData
                if (audioScorerData != null) {
                    when (val report = result.scoreReport) {
                        is TelisScoreReport -> audioScorerData to report.overall()
                        is EngzoScorerReport -> audioScorerData to report.overall()
                        else -> null
                    }
                } else {
                    null
                }
            }.toMap().let { map ->
                map.isEmpty() || (map.values.sumOf { it.toDouble() } / map.size) >= 70
            }

            // Example: overall scores 60 and 85 average 72.5 and pass the score check. Scores 60
            // and 75 average 67.5 and fail it, which fails the whole output even if every Telis
            // answer was correct.
            return if (successPercentage && successScore) {
                Outcome.Success(Unit)
            } else {
                Outcome.Failure(Unit)
            }
        }

        override fun hasRecordChain(): Boolean {
            return false
        }
    }

    /**
     * Appends the current stem to the list and reports the show as done only after that append
     * completes. The chain agent given at construction is returned as the show chain.
     */
    internal class DialogueShowAgent(
        private val processor: DialogueProcessor,
        private val stemEntity: StemListEntity,
        private val chainAgent: ChainAgentAttachable?
    ) : ShowChainAgent() {
        override val name = "dp_show_agent"

        override fun startShow() {
            val index = processor.currentIndex
            val sentence = processor.currentStem

            ExerciseLogger.log(TAG, "$name showAllElements index: $index, sentence: $sentence")
            // Only SC stems supply a hint; other stem types are appended with null. Both the
            // subscription and the callback run on the main thread, since the stem list entity
            // wraps the RecyclerView.
            stemEntity.appendStem(sentence, (sentence as? DialoguePracticeSCStem)?.hint)
                .subscribeOn(AppSchedulers.mainThread())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(object : SimpleCompletableSubscriber() {
                    override fun onCompleted() {
                        ExerciseLogger.log(TAG, "$name showDone")
                        runShowCompletion()
                    }
                })
        }

        override fun createShowChain(): ChainAgentAttachable? {
            return chainAgent
        }
    }

    /**
     * Its retry budget comes from activityConfig.remainRetryCount.
     */
    internal class RollbackAgent(
        private val processor: DialogueProcessor,
        private val rollbackEntity: StemListEntity,
        private val soundEffects: SoundEffectManager,
        activityConfig: ActivityConfig
    ) : RollbackChainAgent(activityConfig.remainRetryCount) {
        override val name = "dp_rollback_agent"

        /**
         * Updates the current stem together with the bot stem before it, which is null when there
         * is none (see findPreviousBotStem), and plays a sound effect. performRollback runs on the
         * main thread one second after the update Completable has completed, never before.
         */
        override fun rollback() {
            val index = processor.currentIndex
            val current = processor.currentStem
            val rollbackStem = processor.findPreviousBotStem(current)
            ExerciseLogger.log(TAG, "$name rollback index: $index, currentStem: $current")
            soundEffects.play(6)

            rollbackEntity.updateSentence(current, rollbackStem)
                .andThen(Completable.timer(1, TimeUnit.SECONDS, AppSchedulers.mainThread()))
                .observeOn(AppSchedulers.mainThread())
                .subscribe(object : SimpleCompletableSubscriber() {
                    override fun onCompleted() {
                        performRollback()
                    }
                })
        }

        /**
         * No rollback chain is attached.
         */
        override fun createRollbackChain(): ChainAgentAttachable? {
            return null
        }
    }

    internal class OverallFeedbackAgentDp(
        private val stemEntity: StemListEntity,
        activityConfig: ActivityConfig
    ) : AwardOverallFeedbackAgent<Unit>(activityConfig.coinCount) {
        override val name = "dp_overall_feedback_agent"

        /**
         * The Success check turns the overall outcome into the flag for showFeedback, and
         * finishFeedback is called only once that Completable completes.
         */
        override fun onOverallStart() {
            ExerciseLogger.log(TAG, "$name overallFeedback $overall")
            stemEntity.showFeedback(overall is Outcome.Success<*>)
                .subscribe(object : SimpleCompletableSubscriber() {
                    override fun onCompleted() {
                        finishFeedback()
                    }
                })
        }
    }

    /**
     * Gets its retry and answered counts from activityConfig.
     */
    internal class FeedbackAgent(
        private val processor: DialogueProcessor,
        private val stemEntity: StemListEntity,
        private val anotherChainAgent: ChainAgentAttachable?,
        activityConfig: ActivityConfig
    ) : ExerciseAgent<DPScorerAnswer>(activityConfig.retryCount, activityConfig.answeredCount) {
        override val name = "dp_feedback_agent"

        init {
            // The callback always returns true from onAwardFeedbackDone.
            setFeedbackCallback(object : FeedbackChainAgent.FeedbackCallback {
                override fun onAwardFeedbackDone() = true
            })
        }

        /**
         * Every branch ends with runFeedbackDone and then awaitAdditionFeedback. Only Report
         * answers first wait for the result display to complete; Idle and unknown answers continue
         * at once.
         */
        override fun onOutputFinished() {
            super.onOutputFinished()
            when (val answer = result.value) {
                is DPScorerAnswer.Report -> {
                    (if (result is AnswerResult.Correct<*>) {
                        ExerciseLogger.log(TAG, "$name feedback right: $result")
                        stemEntity.showResult(answer.scoreReport)
                    } else {
                        ExerciseLogger.log(TAG, "$name feedback wrong: $result")
                        stemEntity.showResultWithHint(
                            answer.scoreReport,
                            (processor.currentStem as? DialoguePracticeSCStem)?.hint,
                            retryAttempt < 2
                        )
                    }).subscribe(object : SimpleCompletableSubscriber() {
                        override fun onCompleted() {
                            runFeedbackDone()
                            awaitAdditionFeedback()
                        }
                    })
                }

                is DPScorerAnswer.Idle -> {
                    ExerciseLogger.log(TAG, "$name feedback bot")
                    runFeedbackDone()
                    awaitAdditionFeedback()
                }

                else -> {
                    ExerciseLogger.log(TAG, "$name feedback unknown")
                    runFeedbackDone()
                    awaitAdditionFeedback()
                }
            }
        }

        /**
         * The fragment passes null here, so no further chain agent is created.
         */
        override fun createChainAgent(): ChainAgentAttachable? {
            return anotherChainAgent
        }
    }

    /**
     * Records and scores user stems, and answers bot stems without recording. The init block
     * routes every scorer result: Report and Idle are submitted as answers for evaluate to grade,
     * while Error and Initial are only logged, so a failed or cancelled recording submits nothing.
     */
    internal class RecordAnswerAgent(
        private val activityId: String,
        private val processor: DialogueProcessor,
        private val scorerEntity: DPScorerAreaEntity,
        audioPlayerEntity: AudioPlayerEntity,
        private val activityConfig: ActivityConfig,
        soundEffects: SoundEffectManager?,
        private val eventHandler: EventHandler?
    ) : RecordAgent(scorerEntity, audioPlayerEntity, soundEffects) {
        override val name = "dp_answer_agent"

        init {
            scorerEntity.subscribe {
                ExerciseLogger.log(TAG, "$name onAnswer $it")
                when (it) {
                    is DPScorerAnswer.Report, is DPScorerAnswer.Idle -> {
                        submitAnswer(it)
                    }

                    is DPScorerAnswer.Error -> {
                        ExerciseLogger.error(TAG, it.throwable, "录音错误")
                    }

                    is DPScorerAnswer.Initial -> {
                        ExerciseLogger.info(TAG, "取消录音")
                    }
                }
            }
        }

        /**
         * For SC and OR stems: send the begin-answer event, then give the scorer its scoring data
         * (Telis model data for SC, the sentence text for OR), the audio id and the stem. Then run
         * observePause and, only after it completes, observeLoading.
         */
        override fun onAnswerStart() {
            val stem = processor.currentStem

            ExerciseLogger.log(TAG, "$name startAnswering sentence: $stem")
            when (stem) {
                is DialoguePracticeSCStem -> {
                    eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.beginAnswerEvent(activityId), null, 2, null) }
                    scorerEntity
                        .setScoreData(
                            TelisScorerData(
                                stem.metaData,
                                activityConfig.autoRecord,
                                stem.scoreModelPath,
                                stem.scoreModelRemoteUrl
                            )
                        )
                    scorerEntity.setAudioId(stem.audioId)
                    scorerEntity.setCurrentStem(stem)

                    scorerEntity.observePause()
                        .toCompletable()
                        .andThen(scorerEntity.observeLoading())
                        .subscribe(CallbackSubscriber {})
                }

                is DialoguePracticeORStem -> {
                    eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.beginAnswerEvent(activityId), null, 2, null) }
                    scorerEntity.setScoreData(
                        EngzoScorerData(stem.sentence, activityConfig.autoRecord)
                    )
                    scorerEntity.setAudioId(stem.audioId)
                    scorerEntity.setCurrentStem(stem)

                    scorerEntity.observePause()
                        .toCompletable()
                        .andThen(scorerEntity.observeLoading())
                        .subscribe(CallbackSubscriber {})
                }

                is DialoguePracticeBotStem -> {
                    // Bot stems skip recording: an Idle answer carrying the stem's audio id is
                    // passed to answerCallback, and nothing is sent while answerCallback is null.
                    scorerEntity.answerCallback?.invoke(
                        DPScorerAnswer.Idle().apply {
                            audioId = stem.audioId
                        }
                    )
                }
            }
        }

        /**
         * Only stems with isUserRole set send the end-answer event and run observeEmpty followed
         * by observeResume.
         */
        override fun onAnswerStop() {
            ExerciseLogger.log(TAG, "$name stopAnswering")
            if (processor.currentStem.isUserRole) {
                eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.endAnswerEvent(activityId), null, 2, null) }
                scorerEntity.observeEmpty()
                    .toCompletable()
                    .andThen(scorerEntity.observeResume())
                    .subscribe(CallbackSubscriber {})
            }
        }
    }

    /**
     * Reads bot lines before the answer step. A user stem is not read the first time it comes up;
     * when the same user stem comes up again, the bot stem before it is read again.
     */
    internal class ReadQuestionAgent(
        private val processor: DialogueProcessor,
        private val playerEntity: StemPlayerEntity,
        activityConfig: ActivityConfig
    ) : BaseReadQuestionAgent(playerEntity, activityConfig) {
        override var name = "dp_read_question_agent"

        /**
         * The last user stem reached. It is compared with the current stem by equality in the when
         * below.
         */
        private var lastStem: DialoguePracticeStem? = null

        override fun onReadQuestionStart() {
            val stem = processor.currentStem
            ExerciseLogger.log(TAG, "$name read question $stem")
            // Example with stems [Bot A, OR B]: at A, A is read. At B the first time, lastStem
            // becomes B and reading finishes at once. At B again, A is read again. Had B no bot
            // stem before it, reading would finish at once.
            when (stem) {
                is DialoguePracticeBotStem -> {
                    readBotStem(stem)
                }

                lastStem -> {
                    processor.findPreviousBotStem(stem)?.let {
                        readBotStem(it)
                    } ?: sendFinishReadQuestion()
                }

                else -> {
                    lastStem = stem
                    sendFinishReadQuestion()
                }
            }
        }

        /**
         * The stem is stored on playerEntity before the base start runs.
         */
        private fun readBotStem(stem: DialoguePracticeBotStem) {
            playerEntity.botStem = stem
            super.onReadQuestionStart()
        }

        override fun onReadQuestionStop() {
            ExerciseLogger.log(TAG, "$name stop reading question")
            super.onReadQuestionStop()
        }
    }

    /**
     * Runs the teacher-response step. It plays the whole dialogue as one concatenated audio and
     * highlights the list item of the clip in play. A tap on an item stops that playback and plays
     * only the tapped item's audio.
     */
    internal class TrAgent(
        private val data: DialoguePracticeData,
        private val scorerEntity: DPScorerAreaEntity,
        private val adapter: StemAdapter,
        activityId: String,
        trEntity: StemListEntity,
        submit: AnimatedView?,
        private val audioPlayerEntity: AudioPlayerEntity?
    ) : TransitionContinueTeacherResponseAgent(activityId, null, trEntity, submit, audioPlayerEntity) {
        override val name: String = "dp_tr_agent"
        private var selectedStem: AdapterItem? = null

        /**
         * All stem audio is joined into one uri in stem order: audioPath for bot stems,
         * originalAudioPath for OR stems, and ttsAudioUrl for SC stems, or an empty string when it
         * is null. The old player adapter is cleared, and the position listener is installed
         * before the base Completable is built.
         */
        override fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
            data.stems
                .map<DialoguePracticeStem, String> { stem ->
                    when (stem) {
                        is DialoguePracticeBotStem -> {
                            stem.audioPath
                        }

                        is DialoguePracticeORStem -> {
                            stem.originalAudioPath
                        }

                        is DialoguePracticeSCStem -> {
                            stem.ttsAudioUrl ?: ""
                        }
                    }
                }
                .let {
                    audioPlayerEntity?.uri = UriUtil.buildConcatUri(it)
                }
            audioPlayerEntity?.audioPlayer = null
            audioPlayerEntity?.positionListener =
                object : AudioPlayerEntity.PositionListener {

                    //在切换tr音频前，需要清除一次选中item列表
                    override fun onPosition(position: Int) {
                        // The clip position is used directly as an adapter index, so adapter items
                        // must be in the same order as the clips. A non-AdapterItem at that
                        // position throws ClassCastException.
                        ExerciseLogger.log(TAG, "onClipChange: $position")
                        resetSelectedStem()
                        selectedStem = adapter.getItem(position) as AdapterItem
                        (selectedStem as? UserTrStemEntity)?.trAudioPlaying = true
                        (selectedStem as? BotTrStemEntity)?.audioPlaying = true
                        adapter.notifyDataSetChanged()
                    }
                }
            bindAudioPlayback()
            return super.buildCompletable(answerResult)
        }

        //重置选中item
        private fun resetSelectedStem() {
            // Clears the playing flags of the previously selected item; does nothing when none is
            // selected.
            when (val stem = selectedStem) {
                is UserTrStemEntity -> {
                    stem.userAudioPlaying = false
                    (selectedStem as? UserTrStemEntity)?.trAudioPlaying = false
                }

                is BotTrStemEntity -> {
                    stem.audioPlaying = false
                }
            }
        }

        /**
         * A tap stops current playback and drops the player adapter and position listener, so clip
         * changes of the concatenated audio no longer move the selection. The tapped item then
         * becomes the selection and only its audio is played.
         */
        private fun bindAudioPlayback() {
            adapter.onItemClick = { stem, isUserClick ->
                audioPlayerEntity?.stopAsync()
                    ?.subscribeSilently()
                audioPlayerEntity?.audioPlayer = null
                audioPlayerEntity?.positionListener = null
                resetSelectedStem()
                selectedStem = stem
                when (stem) {
                    is UserTrStemEntity -> {
                        ExerciseLogger.log(TAG, "user click tr audio $stem $isUserClick")
                        // For user items, isUserClick picks the user's own recording; otherwise
                        // the teacher-response audio is played.
                        audioPlayerEntity?.url =
                            if (isUserClick) stem.userAudioPath else stem.trAudioPath
                        audioPlayerEntity?.audioPlayer = (object : AudioPlayerViewAdapter() {
                            // start sets exactly one of the two flags, matching the audio chosen
                            // above; stop clears both.
                            override fun start() {
                                if (isUserClick) {
                                    stem.userAudioPlaying = true
                                    stem.trAudioPlaying = false
                                    adapter.notifyDataSetChanged()
                                } else {
                                    stem.trAudioPlaying = true
                                    stem.userAudioPlaying = false
                                    adapter.notifyDataSetChanged()
                                }

                            }

                            override fun stop() {
                                stem.userAudioPlaying = false
                                stem.trAudioPlaying = false
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }

                    is BotTrStemEntity -> {
                        audioPlayerEntity?.url = stem.botStem.audioPath
                        audioPlayerEntity?.audioPlayer = (object : AudioPlayerViewAdapter() {
                            override fun stop() {
                                stem.audioPlaying = false
                                adapter.notifyDataSetChanged()
                            }

                            override fun start() {
                                stem.audioPlaying = true
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }
                }
                audioPlayerEntity?.play2()
                    ?.subscribeSilently()
                adapter.notifyDataSetChanged()
            }
        }

        override fun playTrAudio(trAudioPlayerEntity: AudioPlayerEntity): Completable {
            // defer calls play2 on each subscription rather than when this method runs. A playback
            // error is logged and replaced with Completable.never(), so the returned Completable
            // then neither completes nor fails.
            return Completable.defer {
                trAudioPlayerEntity
                    .play2()
                    .onErrorResumeNext { throwable ->
                        ExerciseLogger.warn(name, "Failed to play tr audio: $throwable")
                        Completable.never()
                    }
            }
        }
    }

    /**
     * Supplies ready-made answers for the current stem, after cancelling any recording in
     * progress.
     */
    internal class RocketAgent(
        private val processor: DialogueProcessor,
        private val scorerEntity: DPScorerAreaEntity,
        activity: Activity
    ) : BaseRocketAgent(activity) {
        override val name = "dp_rocket_agent"

        /**
         * Nothing happens when the rocket starts.
         */
        override fun onRocketStart() {
            // do nothing
        }

        /**
         * Builds a passing answer: the sample Telis report for SC stems, an Engzo report with
         * overall 100 for OR stems, and Idle for bot stems. Both Reports use empty audio storage
         * and carry the stem's audio id.
         */
        override fun getDefaultAnswer(): Answer {
            scorerEntity.cancelRecording()
                .subscribe(CallbackSubscriber {})
            val stem = processor.currentStem
            return when (stem) {
                is DialoguePracticeSCStem -> {
                    (DPScorerAnswer.Report(
                        createRightTelisReport(),
                        AudioStorage.empty(),
                        null
                    )).apply {
                        this.audioId = stem.audioId
                    }
                }

                is DialoguePracticeORStem -> {
                    EngzoScorerReport()
                        .apply { this.overall = 100F }
                        .let { report ->
                            (DPScorerAnswer.Report(
                                report,
                                AudioStorage.empty(),
                                null
                            )).apply {
                                this.audioId = stem.audioId
                            }
                        }
                }

                is DialoguePracticeBotStem -> {
                    // Unlike the Idle from RecordAnswerAgent, this one carries no audio id.
                    DPScorerAnswer.Idle()
                }
            }.also {
                ExerciseLogger.log(TAG, "$name rocket createRightAnswer $it")
            }
        }

        /**
         * Same shape as getDefaultAnswer, but failing: the empty Telis report for SC stems and an
         * Engzo report with overall 0 for OR stems.
         */
        override fun getAlternateAnswer(): Answer {
            scorerEntity.cancelRecording()
                .subscribe(CallbackSubscriber {})
            val stem = processor.currentStem
            return when (stem) {
                is DialoguePracticeSCStem -> {
                    (DPScorerAnswer.Report(
                        createWrongTelisReport(),
                        AudioStorage.empty(),
                        null
                    )).apply {
                        this.audioId = stem.audioId
                    }
                }

                is DialoguePracticeORStem -> {
                    EngzoScorerReport()
                        .apply { this.overall = 0F }
                        .let { report ->
                            (DPScorerAnswer.Report(
                                report,
                                AudioStorage.empty(),
                                null
                            )).apply {
                                this.audioId = stem.audioId
                            }
                        }
                }

                is DialoguePracticeBotStem -> {
                    DPScorerAnswer.Idle()
                }
            }.also {
                ExerciseLogger.log(TAG, "$name rocket createRightAnswer $it")
            }
        }
    }
}

/*
 * Builds a multiple-choice exercise in which one question audio is followed by one audio per
 * option, and the learner picks an option. setupViews wraps the views in entities and hands them
 * to an AgentHolder, whose factory methods create the show, read-question, answer, feedback,
 * rollback, tips, rocket and teacher-response agents. Only MCAJudgeAgent is registered, and it
 * reaches every other agent through that holder. Question and option audio are joined into one
 * concatenated URI, and the player's segment index decides which option is revealed. Chosen
 * options come back as OptionAnswer values, are judged against rightOptionIndex and are turned
 * into MultiChoiceQuestionAnswer records for output.
 */
package com.liulishuo.lingodarwin.exercise.mca

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityAgent
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.agent.ActivityTipsAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TipSentence
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultiChoiceQuestionAnswer
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsAnswerHandler
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsFeedback
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsVisibility
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerReset
import com.liulishuo.lingodarwin.exercise.base.entity.CommonPersonalizedFeedback
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.entity.PassageButtonEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class MCAFragment : BaseCCFragment<MCAData>() {
    companion object Factory {
        /**
         * Creates the fragment and attaches data and config through putArguments before returning
         * it, so callers should use this instead of the bare constructor.
         */
        fun newInstance(data: MCAData, config: ActivityConfig): MCAFragment {
            val fragment = MCAFragment()
            fragment.putArguments(data, config)
            return fragment
        }
    }

    override fun getLayoutId2() = R.layout.fragment_mca

    override fun initArguments(bundle: Bundle?) {
        // The super call comes first so that data and activityConfig are already populated when
        // they are logged below.
        super.initArguments(bundle)
        ExerciseLogger.info("MCAFragment", "data: %s", data)
        ExerciseLogger.info("MCAFragment", "config: %s", activityConfig)
    }

    override fun setupViews() {
        val context = requireContext()

        // True only when the passage is non-null and non-empty; the same test gates the answer
        // chain in MCAJudgeAgent.hasAnswerChain.
        val showPassage = !data.passage.isNullOrEmpty()
        val pictureGroupLayout: PictureGroupLayout = findView(R.id.picture_group_layout)
        val pictureEntity =
            PictureEntity(
                data.questionPicList,
                pictureGroupLayout
            )
        val passagePresenterEntity =
            PassageButtonEntity(
                data.passage ?: "",
                findView(R.id.view_passage_btn)
            )

        val optionsView: AudioOptionsView = findView(R.id.options_view)
        // The option count equals the number of option audio entries, so option i lines up with
        // segment i + 1 of the concatenated audio built below.
        optionsView.setOptionCounts(data.optionAudioPathList.size)

        val exerciseAudioPlayer = ExerciseAudioPlayer(context)
        exerciseAudioPlayer.bindLifecycle(lifecycle)

        val prettyAudioPlayer: PrettyCircleAudioPlayer = findView(R.id.audio_player)
        // Without question pictures the audio player is shown at SIZE_96.
        if (data.questionPicList.isEmpty()) {
            prettyAudioPlayer.setSize(PrettyCircleAudioPlayer.Size.SIZE_96)
        }

        // question audio first, then one entry per option
        val playUrlList: MutableList<String?> = mutableListOf(data.questionAudioPath)
        data.optionAudioPathList.forEach {
            playUrlList.add(it.path)
        }
        // With three options this list has four entries, [question, opt0, opt1, opt2]; a null
        // question path stays in the list as a null entry.
        val playUri = UriUtil.buildConcatUri(playUrlList)

        val audioPlayerView = AudioPlayerWrapper(prettyAudioPlayer)
        val audioPlayerEntity =
            AudioPlayerEntity(
                context,
                lifecycle,
                playUri,
                audioPlayerView,
                exerciseAudioPlayer,
                activityConfig.canRedoReadQuestion
            )
        // Segment index 0 is the question audio: at 0 or below, every option is reset and the
        // player view shows as playing. Index k of 1 or more stops the player view and reveals
        // option k - 1, so with three options index 2 reveals option 1.
        audioPlayerEntity.positionListener = (object : AudioPlayerEntity.PositionListener {
            override fun onPosition(currentIndex: Int) {
                ExerciseLogger.debug("MCAFragment", "onChange,currentIndex: $currentIndex")
                if (currentIndex <= 0) {
                    // Resets by child index over childCount of the options view rather than over
                    // the number of option audio entries.
                    for (i in 0 until optionsView.childCount) optionsView.resetOption(i)
                    audioPlayerView.start()
                } else {
                    // When answering is not held back until the question has been read, the start
                    // of the first option segment sends beginAnswerEvent. Otherwise
                    // MCAAnswerAgent.onAnswerStart sends it.
                    if (currentIndex == 1 && !activityConfig.answerAfterReadQuestion) {
                        eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.beginAnswerEvent(activityId), null, 2, null) }
                    }

                    audioPlayerView.stop()
                    optionsView.revealOption(currentIndex - 1)
                }
            }
        })

        val nextEntity = createNextButtonEntity()

        // Both lambdas measure at call time, so the teacher-response agent gets the layout as it
        // is then. This one gives the gap from the content bottom to the center line top, used as
        // the picture slide offset.
        val topBlankProviderEntity: () -> Float =
            { (findView<View>(R.id.center_line).top - findView<View>(R.id.mca_content_view).bottom).toFloat() }

        // Gives the gap from the center line bottom to the options top, used as the new top of the
        // options during the answer reveal.
        val bottomBlankProviderEntity: () -> Int =
            { optionsView.top - findView<View>(R.id.center_line).bottom }

        // Shared by the show, read-question, answer and teacher-response agents. They enable and
        // disable the same audioPlayerView at different stages.
        val questionAudioEntity = CommonPersonalizedFeedback(audioPlayerView)

        // Stays null when the data has no teacher-response audio path, and that null is passed
        // straight to MCATeacherResponseAgent.
        val trAudioPlayerEntity = data.trAudioPath?.let { trAudioPath ->
            AudioPlayerEntity(
                context,
                lifecycle,
                trAudioPath
            )
        }

        // Each create method builds a new agent from the entities above. The show, feedback and
        // rollback agents receive agentChain as their ChainStage.
        val agentHolder = object : AgentHolder {
            override fun createShowAgent() =
                MCAShowAgent(
                    pictureEntity,
                    questionAudioEntity,
                    AudioOptionsVisibility(optionsView, showPassage),
                    passagePresenterEntity,
                    agentChain
                )

            override fun createReadQuestionAgent() =
                MCAReadQuestionAgent(
                    questionAudioEntity,
                    audioPlayerEntity,
                    activityConfig
                )

            override fun createAnswerAgent() =
                MCAAnswerAgent(
                    activityId,
                    AudioOptionsAnswerHandler(optionsView, exerciseAudioPlayer),
                    audioPlayerEntity,
                    activityConfig,
                    exerciseContext.soundEffectManager,
                    eventHandler,
                    questionAudioEntity
                )

            override fun createFeedbackAgent() =
                MCAFeedbackAgent(
                    activityConfig,
                    AudioOptionsFeedback(optionsView, exerciseContext.soundEffectManager),
                    agentChain
                )

            // The retry budget comes from remainRetryCount. The reset entity shares the same
            // player view, options view and audio player that answering uses.
            override fun createRollbackAgent() =
                MCARollbackAgent(
                    activityConfig.remainRetryCount,
                    AudioPlayerReset(audioPlayerWrapper = audioPlayerView, audioOptionsView = optionsView, exerciseAudioPlayer = exerciseAudioPlayer),
                    exerciseContext.soundEffectManager,
                    agentChain
                )

            override fun createTipsAgent(): ActivityTipsAgent {
                val model = TipSentence.from(data.tips)
                return ActivityTipsAgent(requireActivity(), model, 1, activityId)
            }

            // The rocket agent reads rightOptionIndex from data to choose and highlight the
            // correct option.
            override fun createRocketAgent() =
                MCAShowCorrectAnswerAgent(data, optionsView, requireActivity())

            override fun createTeacherResponseAgent() =
                MCATeacherResponseAgent(
                    activityId,
                    data.trAudioPath,
                    data.rightOptionIndex,
                    topBlankProviderEntity,
                    bottomBlankProviderEntity,
                    requireContext(),
                    questionAudioEntity,
                    pictureEntity,
                    optionsView,
                    passagePresenterEntity,
                    nextEntity,
                    trAudioPlayerEntity
                )
        }
        // Only the judge agent is added; every other agent is created on demand through
        // agentHolder.
        addAgent(MCAJudgeAgent(data, agentHolder, activityConfig))
    }

    private fun createNextButtonEntity() = AnimatedView(findView(R.id.next))

    /**
     * Judges option answers against rightOptionIndex and converts the collected outputs into
     * upload models.
     */
    private class MCAJudgeAgent(
        private val mcaData: MCAData,
        holder: AgentHolder,
        config: ActivityConfig
    ) : BaseOutputAgent(holder, config) {

        override fun hasAnswerChain(): Boolean {
            // An answer chain exists only when the base class allows one and the exercise has a
            // passage.
            return super.hasAnswerChain() && !mcaData.passage.isNullOrEmpty()
        }

        // Produces one AnswerModel per output, carrying its timeout flag. Option answers also get
        // a MultiChoiceQuestionAnswer whose answer is the id of the chosen option's entry, not its
        // index: optionId 2 records optionAudioPathList[2].id. Non-option answers such as
        // Answer.Empty get a model without multiChoiceQuestion.
        override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> =
            mutableListOf<Any>().also { modelList ->
                for (outputHelperModel in outputHelperModels) {
                    val answerModel = AnswerModel.create(
                        outputHelperModel.answer.isTimeOut
                    )
                    if (outputHelperModel.answer is Answer.OptionAnswer) {
                        answerModel.multiChoiceQuestion =
                            MultiChoiceQuestionAnswer().apply {
                                answerType = 2
                                answer =
                                    mcaData.optionAudioPathList[(outputHelperModel.answer as Answer.OptionAnswer).optionId].id
                                correct = outputHelperModel.isCorrect
                            }
                    }

                    if (answerModel != null) {
                        modelList.add(answerModel)
                    }
                }
            }.also {
                ExerciseLogger.info("MCAFragment", "prepareOutput: $it,outputHelperModels:$outputHelperModels")
            }

        // An option answer is Correct only when its optionId equals rightOptionIndex. Any other
        // answer type, such as the Empty answer from a forced submit, becomes Incorrect with
        // optionId -1.
        override fun evaluate(answer: Answer): AnswerResult<Answer.OptionAnswer> =
            if (answer is Answer.OptionAnswer) {
                if (mcaData.rightOptionIndex == answer.optionId) {
                    AnswerResult.Correct(answer)
                } else {
                    AnswerResult.Incorrect(answer)
                }
            } else {
                AnswerResult.Incorrect(Answer.OptionAnswer(-1))
            }
    }

    /**
     * Runs the entrance of the picture, prompt, options and passage together, then reports that
     * the show is complete.
     */
    class MCAShowAgent(
        private val questionPicEntity: PlaybackSignals,
        private val showReadEntity: CommonPersonalizedFeedback,
        private val optionEntity: PlaybackSignals,
        private val passageEntity: PlaybackSignals,
        private val holder: ChainStage?
    ) : ShowAgent() {

        override val name: String = "mca_show_agent"

        override fun startShow() {
            ExerciseLogger.debug("MCAFragment", "showAllElements")
            // The prompt player stays disabled while elements appear;
            // MCAReadQuestionAgent.onReadQuestionStart enables it again.
            showReadEntity.audioPlayerView.setEnable(false)

            // mergeDelayError lets every source finish even if one fails. onCompleted fires only
            // when all four complete without error, so runShowCompletion is skipped if any source
            // errors.
            Observable.mergeDelayError(
                questionPicEntity.observePause(),
                showReadEntity.observePause(),
                optionEntity.observePause(),
                passageEntity.observePause()
            ).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        ExerciseLogger.debug("MCAFragment", "showAllElements,onCompleted")
                        runShowCompletion()
                    }
                })
        }

        /**
         * The show chain is the ChainStage supplied by the fragment.
         */
        override fun createShowChain() = holder
    }

    /**
     * Plays the concatenated question and option audio once. It also lets the learner replay the
     * audio by tapping the player control.
     */
    class MCAReadQuestionAgent(
        private val showReadEntity: CommonPersonalizedFeedback,
        private val questionAudioEntity: AudioPlayerEntity,
        private val activityConfig: ActivityConfig
    ) : ReadQuestionAgent() {

        private var readStarted = false

        init {
            // Installed at construction, so the replay tap works no matter which read state the
            // agent is in.
            setupControlClickListener()
        }

        override val name: String = "mca_read_question_agent"

        fun isReadStarted() = readStarted

        override fun onReadQuestionStart() {
            showReadEntity.audioPlayerView.setEnable(true)
            ExerciseLogger.debug("MCAFragment", "read question start")
            // Both the complete and error paths call sendFinishReadQuestion, so the chain moves on
            // even if playback fails. When redo is not allowed, the prompt entity's observeResume
            // is subscribed only after playback has finished.
            subscribePlayback(
                questionAudioEntity,
                completeAction = {
                    ExerciseLogger.debug(
                        "MCAFragment",
                        "read question canRedoReadQuestion ${activityConfig.canRedoReadQuestion}"
                    )
                    sendFinishReadQuestion()
                    if (!activityConfig.canRedoReadQuestion) {
                        showReadEntity.observeResume().subscribeWithLog()
                    }
                },
                errorAction = {
                    ExerciseLogger.debug(
                        "MCAFragment",
                        "read question error: $it, cause: ${it.cause}"
                    )
                    sendFinishReadQuestion()
                }
            )
        }

        /**
         * Stopping drops every playback subscription this agent holds.
         */
        override fun onReadQuestionStop() = unsubscribeAll()

        private fun setupControlClickListener() {
            // A tap rewinds the player to 0 and subscribes to playback again without finish
            // callbacks, so a replay never sends sendFinishReadQuestion a second time. It also
            // sends a click_audio_play event.
            showReadEntity.audioPlayerView.setOnControlClickListener {
                questionAudioEntity.seekTo(0L)
                subscribePlayback(questionAudioEntity)
                UmsEventListener.newBuilder<ToggleBuilder>("click_audio_play")
                    .attach(ToggleBuilder())
                    .setFirst()
                    .setSecond()
                    .setThird()
                    .builder.send()
            }
        }
    }

    /**
     * Turns each option the learner picks into a submitted answer and sends the begin and end
     * answer events.
     */
    class MCAAnswerAgent(
        private val activityId: String,
        private val answerEntity: ReactiveState<Answer.OptionAnswer>,
        playerEntity: AudioPlayerEntity,
        private val activityConfig: ActivityConfig,
        soundEffectManager: SoundEffectManager?,
        private val audioController: EventHandler?,
        private val showReadEntity: CommonPersonalizedFeedback
    ) : ActivityAgent(playerEntity, answerEntity, soundEffectManager) {

        override val name: String = "mca_answer_agent"

        override fun onAnswerStart() {
            ExerciseLogger.debug("MCAFragment", "startAnswering,answerAfterReadQuestion:${activityConfig.answerAfterReadQuestion}")
            // await blocks the calling thread until the loading signal completes, so the begin
            // event below is sent only after the options are ready.
            answerEntity.observeLoading().toCompletable().await()

            if (activityConfig.answerAfterReadQuestion) {
                // Sent here only when answering waits for the read to finish. In the other case
                // the position listener has already sent it at segment 1.
                audioController?.let {
                    EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.beginAnswerEvent(activityId), null, 2, null)
                }
            }
        }

        override fun onAnswerStop() {
            ExerciseLogger.debug("MCAFragment", "stopAnswering")
            // The prompt player is disabled before the end event. The stop then blocks until the
            // options report empty.
            showReadEntity.audioPlayerView.setEnable(false)
            audioController?.let {
                EventHandler.ExerciseEventListenerDefaults.onEvent(it, ActivityEventFactory.endAnswerEvent(activityId), null, 2, null)
            }
            answerEntity.observeEmpty().toCompletable().await()
        }

        /**
         * A forced submit sends Answer.Empty, which evaluate in the judge agent marks Incorrect.
         */
        override fun forceSubmitCompletable(): Completable =
            Completable.fromAction {
                submitAnswer(Answer.Empty())
            }

        /**
         * Each option emitted by the answer entity is submitted as a new OptionAnswer with the
         * same optionId.
         */
        init {
            answerEntity.also { entity ->
                entity.subscribe { answer ->
                    submitAnswer(Answer.OptionAnswer(answer.optionId))
                }
            }
        }
    }

    /**
     * Plays the right or wrong feedback on the options, then signals that feedback is done.
     */
    class MCAFeedbackAgent(
        private val config: ActivityConfig,
        private val feedbackEntity: Transition2<in Answer>,
        private val holder: ChainStage?
    ) : ExerciseAgent<Answer.OptionAnswer>(
        config.retryCount,
        config.answeredCount,
        config.coinCount
    ) {

        override val name: String = "mca_answer_result_feedback_agent"

        override fun onOutputFinished() {
            super.onOutputFinished()
            ExerciseLogger.debug("MCAFragment", "feedback，hasRightOrWrongFeedback:${config.hasRightOrWrongFeedback}, resultDetail:${result.value}")

            // With feedback turned off, the agent reports done at once and plays no animation.
            if (!config.hasRightOrWrongFeedback) {
                runFeedbackDone()
                return
            }
            val answer = result.value
            // A wrong result plays the exit transition and a correct one plays the enter
            // transition. runFeedbackDone is called only when the transition completes.
            if (result is AnswerResult.Incorrect<*>) {
                feedbackEntity.observeExit(answer).subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        ExerciseLogger.debug("MCAFragment", "feedback，Wrong:onCompleted")
                        runFeedbackDone()
                    }
                })
            } else if (result is AnswerResult.Correct<*>) {
                feedbackEntity.observeEnter(answer).subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        ExerciseLogger.debug("MCAFragment", "feedback，Right:onCompleted")
                        runFeedbackDone()
                    }
                })
            }
        }

        override fun createChainAgent() = holder
    }

    /**
     * Before a retry, plays a sound effect and waits until the player and options are reset.
     */
    class MCARollbackAgent(
        retryCount: Int,
        private val rollbackableEntity: Readiness,
        private val soundEffectManager: SoundEffectManager,
        private val holder: ChainStage?
    ) : RollbackAgent(retryCount) {

        override val name: String = "mca_rollback_agent"

        override fun rollback() {
            // The sound must finish first; then observeReady must complete before performRollback
            // runs.
            soundEffectManager.playAsCompletable(6)
                .andThen(rollbackableEntity.observeReady())
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        performRollback()
                    }
                })
        }

        override fun createRollbackChain() = holder
    }

    /**
     * Supplies a correct and an alternate answer for the rocket dialog and highlights the correct
     * option.
     */
    class MCAShowCorrectAnswerAgent(
        private val mcaData: MCAData,
        private val audioOptionsView: AudioOptionsView,
        activity: FragmentActivity
    ) : SemiAutoRocketDialogAgent(activity) {

        override val name: String = "mca_rock_agent"

        override fun getDefaultAnswer(): Answer = Answer.OptionAnswer(mcaData.rightOptionIndex)

        /**
         * Picks the lowest option index other than the right one: right index 0 gives 1, and right
         * index 2 gives 0.
         */
        override fun getAlternateAnswer(): Answer = Answer.OptionAnswer(mcaData.optionAudioPathList.indices.first { it != mcaData.rightOptionIndex })

        override fun onRocketStart() {
            audioOptionsView.hightlightIndex = mcaData.rightOptionIndex
        }
    }

    /**
     * Moves the picture and options into the teacher-response layout and reveals the correct
     * option before the base teacher-response step runs.
     */
    class MCATeacherResponseAgent(
        activityId: String,
        trAudioPath: String?,
        private val rightOptionIndex: Int,
        private val picNewTop: () -> Float,
        private val optionNewTop: () -> Int,
        private val context: Context,
        private val showReadEntity: PlaybackSignals,
        private val picturePresenterEntity: PictureEntity,
        private val audioOptionsView: AudioOptionsView,
        private val passagePresenterEntity: PassageButtonEntity,
        nextButtonEntity: AnimatedView?,
        trAudioPlayerEntity: AudioPlayerEntity?
    ) :
        TransitionContinueTeacherAgent(
            activityId,
            trAudioPath,
            nextButtonEntity,
            trAudioPlayerEntity
        ) {

        override val name: String = "MCATeacherResponseAgent"

        /**
         * Each offset is read through a provider at this moment, so it reflects the layout at the
         * time the response starts.
         */
        override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
            val picCompletable =
                picturePresenterEntity.slideToOffset(picNewTop())

            val passageCompletable = passagePresenterEntity.observeResume().toCompletable()

            val promptCompletable = showReadEntity.observeResume().toCompletable()

            // Completes only when animateAnswerReveal runs its callback, so the merge below waits
            // for the reveal animation to end.
            val optionCompletable = Completable.fromEmitter { emitter ->
                val newTop =
                    optionNewTop()

                // center the correct option (60dp wide) horizontally
                val correctItemView: View = audioOptionsView.getChildAt(rightOptionIndex)
                // This is the item's center minus half the parent width. With left 300px, 60dp at
                // 3x density (180px) and a width of 1080px, the result is 300 + 90 - 540 = -150.
                val correctItemLeft =
                    correctItemView.left + DensityUtil.dp2px(
                        context,
                        60f
                    ) / 2 -
                        audioOptionsView.width / 2

                audioOptionsView.animateAnswerReveal(newTop.toFloat(), correctItemLeft.toFloat(), rightOptionIndex, Runnable {
                    emitter.onCompleted()
                })
            }

            // The picture, passage, prompt and option animations run in parallel. The result
            // completes once all four finish, and only then does the base teacher-response
            // completable start.
            return Completable.merge(
                picCompletable,
                passageCompletable,
                promptCompletable,
                optionCompletable
            )
                .oneShot()
                .andThen(super.buildCompletable(lastAnswerResult))
        }
    }
}

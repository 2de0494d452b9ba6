/*
 * Runs a dialogue-style presentation exercise by wiring a player area, dialogue view, recorder
 * with scorer, coin popup and guide into one agent that steps through the dialogue's speakers. The
 * agent plays each speaker's audio and lets the learner record and get a score. After a recording
 * it plays the learner's take followed by the speaker's audio, and it keeps the scored attempts
 * keyed by audio id. Back and forward arrows, speed changes and speaker taps all lead into
 * switchToIndex, which chooses whether to terminate, jump to the first speaker, play, or end. They
 * share currentIndex, maxIndex, minIndex, answerMap and the coin-popup subscription.
 */
package com.liulishuo.lingodarwin.exercise.present.dialogue

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.cccore.event.ProgressChangeEvent
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.EventListener2
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.PresentationAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.present.CoinsPopupController
import com.liulishuo.lingodarwin.exercise.present.EmptyPresentCallback
import com.liulishuo.lingodarwin.exercise.present.ExercisePlayerPresenter
import com.liulishuo.lingodarwin.exercise.present.PresentAgent
import com.liulishuo.lingodarwin.exercise.present.PresentCallback
import com.liulishuo.lingodarwin.exercise.present.PresentFragment
import com.liulishuo.lingodarwin.exercise.present.PresentGuideView
import com.liulishuo.lingodarwin.exercise.present.PresentMetadata
import com.liulishuo.lingodarwin.exercise.present.gainPresentRecord
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PresentDialogueFragment : PresentFragment<PresentDialogueData>(), PresentMetadata {

    override fun getLayoutId2() = R.layout.fragment_present

    /**
     * Logs the exercise data after the base class has handled the bundle.
     */
    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        ExerciseLogger.log(TAG,"data:$data")
    }

    /**
     * Stops any running agents first, then builds the views and the new agent. agentCenter.start
     * is called last, once the agent has registered its events and been assigned.
     */
    override fun setupViews() {
        stopAgents()
        val context = requireContext()
        val operateAreaEntity = ExercisePlayerPresenter(rootView)
        if (activityConfig.disableRecordBtn) {
            operateAreaEntity.disableRecorder()
        }
        val operateAreaLayout = rootView.findViewById<ViewGroup>(R.id.operate_area)
        // With noNeedPresentGuide, every guide call the agent makes (text, coins, hide and exit
        // animations) goes to EmptyPresentCallback instead of a view in the operate area.
        val presentGuideEntity: PresentCallback = if (activityConfig.noNeedPresentGuide) {
            EmptyPresentCallback()
        } else {
            PresentGuideView(context, operateAreaLayout)
        }
        val audioPlayerView: AudioPlayerView2 =
            operateAreaEntity.getPlayerPresenter()
        val contentView = rootView.findViewById<ViewGroup>(R.id.content_view)
        // The dialogue view gets the tracking fields, a callback that posts the guide text
        // animation onto the given anchor view, the session id, and lambdas that pause and resume
        // the agent center.
        val dialogPlayEntity = DialogueView(context, data, audioPlayerView, contentView,
                this, mutableMapOf("activity_id" to data.activityId,
                "activity_type" to activityType.toString(),
                "darwin_session_id" to sessionId.toString()),
                { anchor ->
                    anchor.post {
                        presentGuideEntity.playTextAnimation(anchor).subscribe(
                                ActionSubscriber())
                    }
                },
                sessionId, { agentCenter.pause() }, { agentCenter.resume() })

        // The coin popup is anchored on the same record button that createRecorderEntity looks up,
        // and coinsEnabled is the base fragment's enabled flag.
        val coinEntity = run {
            val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
            CoinsPopupController(context = context, recordView = circleRecordView,
                    soundEffectManager = exerciseContext.soundEffectManager, coinsEnabled = enabled)
        }
        val recorderEntity = createRecorderEntity(this.eventHandler)
        // When no agentChain is supplied, an empty ChainStage is created; it becomes showDoneHook,
        // which the first speaker's playback waits on. Events from the agent are forwarded to the
        // fragment's onEvent.
        val presentDialogueAgent = PresentDialogueAgent(agentCenter.eventPool, operateAreaEntity, dialogPlayEntity,
            recorderEntity, coinEntity, presentGuideEntity,
            activityConfig, data, object: EventListener2{
                override fun onCCEvent(event: CCEvent) {
                    onEvent(event)
                }
            }, agentChain ?: ChainStage.create())
        presentDialogueAgent.registerEvents()
        agent = presentDialogueAgent
        agentCenter.start()
    }

    override fun getHintText() = PresentMetadata.Defaults.getHintText(this)

    override fun getSubtitleText() = PresentMetadata.Defaults.getSubtitleText(this)

    override fun getTitleText() = PresentMetadata.Defaults.getTitleText(this)

    /**
     * Calls the optional global destroy callback before the base teardown runs.
     */
    override fun onDestroy() {
        ExerciseResources.onDestroyCallback?.invoke()
        super.onDestroy()
    }

    /**
     * Assembles the recording pipeline. The factory scorer parses reports through ScorerReportUtil
     * and is paired with an AudioRecorder in a RecorderLocalScorer. The record view combines the
     * circle button, waveform and layouts. The presenter is tagged with data.id.
     */
    private fun createRecorderEntity(eventHandler: EventHandler?): EngzoScorerPresenter {
        val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
        val recordingView = rootView.findViewById<WaveformView>(R.id.waveform_recording)
        val recordingLayout = rootView.findViewById<View>(R.id.recording_layout)
        val operateAreaLayout = rootView.findViewById<ViewGroup>(R.id.operate_area)
        val scorer = ScorerFactory.createScorer(requireContext()) { ScorerReportUtil.parseReport(it) }
        val audioRecorder = AudioRecorder(requireActivity())
        val localScorer = RecorderLocalScorer(scorer, audioRecorder)
        val recordView = RecordWaveformPresenter(circleRecordView, recordingView,
                operateAreaLayout, recordingLayout)
        val recorderEntity = EngzoScorerPresenter(recordView, exerciseContext.soundEffectManager,
                localScorer, null, eventHandler)
        recorderEntity.activityId = data.id
        return recorderEntity
    }

    /**
     * Depends on agent being the PresentDialogueAgent assigned in setupViews, since the cast is
     * unchecked. Returns null until the agent has switched to a speaker.
     */
    fun currentAudioPath(): String? {
        return (agent as PresentDialogueAgent).currentSpeaker?.audioPath
    }

    fun currentAudioId(): String? {
        return (agent as PresentDialogueAgent).currentSpeaker?.audioId
    }

    /**
     * Holds the navigation and recording state of one dialogue. Its results are the AnswerModels
     * collected in answerMap, which end, terminate and onInterrupt hand on.
     */
    class PresentDialogueAgent(
            private val eventPool: TaskManager,
            private val operateAreaEntity: ExercisePlayerPresenter,
            private val presentDialogPlayEntity: DialogueView,
            private val recorderEntity: EngzoScorerPresenter,
            private val showCoinEntity: CoinsPopupController,
            private val presentGuideEntity: PresentCallback,
            private val config: ActivityConfig,
            private val presentDialogueData: PresentDialogueData,
            private val eventHandler: EventListener2,
        private val showDoneHook: ChainStage
    ) : PresentAgent(eventPool) {

        override val name: String = "PresentDialog"

        /**
         * Holds one AnswerModel per speaker, keyed by audioId. Repeated recordings of the same
         * speaker are appended to that model rather than replacing it.
         */
        private val answerMap = mutableMapOf<String, AnswerModel>()

        /**
         * Set only when onPause found the recorder busy, so onResume restarts the recorder only in
         * that case.
         */
        private var resumePending = false

        /**
         * With showNext and no dispatchByNext, playback starts at the last speaker. For example,
         * with 4 speakers it starts at 3, the show sequence reveals speakers 0 to 2 at once, and
         * switchToIndex plays speaker 3.
         */
        private var currentIndex =
                if (!config.dispatchByNext && config.showNext) presentDialogueData.speakers().size - 1 else 0

        /**
         * With showNext this is the speaker count, one past the last index, e.g. 4 for 4 speakers.
         * Otherwise it starts at 0 and switchToIndex raises it as the learner moves forward.
         */
        private var maxIndex = if (config.showNext) presentDialogueData.speakers().size else 0

        /**
         * With showPrev the value is -1, so pressing back at speaker 0 reaches -1, and
         * switchToIndex treats that as terminate.
         */
        private var minIndex = if (config.showPrev) -1 else 0

        var currentSpeaker: PresentDialogueData.Speaker? = null
            private set

        /**
         * Set by submitAnswer to the coin popup's subscription, so that arrows and speaker taps
         * can cancel a popup that is still showing.
         */
        var subscription: Subscription? = null

        /**
         * Captured once. Starting a recording clears the dialogue view's player to null, and each
         * playback puts this instance back.
         */
        private val audioPlayer = presentDialogPlayEntity.audioPlayer

        /**
         * In rocket mode 3 the agent ends at once with no answers. Otherwise it sends recorder
         * results to submitAnswer, installs the record, arrow and speed listeners, then starts the
         * show sequence.
         */
        override fun begin() {
            super.begin()
            if (RocketMode.isRocketMode3(DWApplicationContext.getApp())) {
                ExerciseLogger.log(TAG,"begin but isAutomatic , so end...")
                end(ArrayList())
                return
            }
            ExerciseLogger.log(TAG,"begin...")
            recorderEntity.subscribe { submitAnswer(it) }
            // While a recording runs, the player and arrows are disabled and audio is stopped.
            // Both stop and cancel re-enable them.
            recorderEntity.listener = object : BaseAudioScorerAreaEntity.RecordListener {
                override fun onRecordWillStart(backToNormal: Boolean) {
                    super.onRecordWillStart(backToNormal)
                    if (backToNormal) {
                        doSimpleUmsAction("click_preblock_record")
                    }
                    // Clears the agent's active subscriptions before recording starts, so pending
                    // playback chains do not carry on during the recording.
                    unsubscribeAll()
                }

                override fun onRecordStartDone(fromError: Boolean) {
                    super.onRecordStartDone(fromError)
                    operateAreaEntity.setPlayerEnabled(false)
                    audioPlayer?.stop()
                    presentDialogPlayEntity.audioPlayer = (null)
                    operateAreaEntity.disableArrows()
                }

                override fun onRecordStopped(e: Throwable?, result: RecordResult) {
                    super.onRecordStopped(e, result)
                    // A stopped recording resets playback speed to 1 on both the dialogue player
                    // and the operate area.
                    presentDialogPlayEntity.player.setSpeed(1.0f)
                    audioPlayer?.stop()
                    operateAreaEntity.setSpeed(1f)
                    operateAreaEntity.setPlayerEnabled(true)
                    operateAreaEntity.enableArrows()
                }

                override fun onCancel() {
                    super.onCancel()
                    operateAreaEntity.setPlayerEnabled(true)
                    operateAreaEntity.enableArrows()
                }
            }

            operateAreaEntity.setNavigationListener(object : ExercisePlayerPresenter.NavigationListener {
                // The logged index is the one before the decrement. Going below minIndex is
                // handled by switchToIndex.
                override fun onBackClick() {
                    presentGuideEntity.onBackClick()
                    subscription?.unsubscribe()
                    unsubscribeAll()
                    doSimpleUmsAction(
                            "click_preblock_previous",
                            mapOf("current_index" to DialogueIndexFormatter.format(currentIndex, presentDialogueData.speakers().size - 1)))
                    --currentIndex
                    switchToIndex(currentIndex)
                }

                override fun onForwardClick() {
                    // The guide is told about the current index before it is incremented.
                    presentGuideEntity.setPresentEnabled(config.showEndPresentBtn, currentIndex, maxIndex)
                    subscription?.unsubscribe()
                    unsubscribeAll()
                    doSimpleUmsAction(
                            "click_preblock_next",
                            mapOf("current_index" to DialogueIndexFormatter.format(currentIndex, presentDialogueData.speakers().size - 1)))
                    ++currentIndex
                    switchToIndex(currentIndex)
                }
            })
            // A speed change cancels current work and, when recording is allowed, subscribes to
            // startRecordAsync and then the loading observable. It then replays the current
            // speaker at the new factor with speedReset set, as a non-manual switch, without
            // resetting the operate area.
            operateAreaEntity.setSpeedChangeListener { _, factor ->
                reportPreblockAudio(factor)
                unsubscribeAll()
                if (!config.disableRecordBtn) {
                    recorderEntity.observeLoading()
                            .startWith(recorderEntity.startRecordAsync().toObservable())
                            .toCompletable()
                            .subscribe(BaseSubscriber<Any>())
                }
                switchToIndex(currentIndex, true, false, factor, false)
            }
            // Waits for the dialogue view's pause observable to complete, then reveals the
            // speakers before currentIndex, then waits for showDoneHook. ShowDoneSubscriber then
            // starts the first playback.
            val onShowCompletable = presentDialogPlayEntity
                    .observePause()
                    .toCompletable()
                    .oneCompleted()
                    .andThen(
                            Completable.fromAction {
                                // Only speakers before currentIndex are revealed up front. The
                                // current one is shown by switchToIndex when it plays.
                                if (currentIndex > 0) {
                                    presentDialogPlayEntity.addSpeakers(
                                            presentDialogueData.speakers().subList(0, currentIndex))
                                }
                            }
                    )
                    .oneCompleted()
                    .andThen(showDoneHook.start().oneCompleted())
            subscribeCompletable(onShowCompletable, ShowDoneSubscriber())
        }

        override fun onPause() {
            super.onPause()
            // When the recorder is busy, results are sent to a no-op subscriber so nothing is
            // submitted during the pause, and the recorder is paused with retries.
            if (!recorderEntity.canStartRecording()) {
                recorderEntity.subscribe { }
                recorderEntity.pauseAsync().retryByTrigger()
                resumePending = true
            }
        }

        override fun onResume() {
            super.onResume()
            if (resumePending) {
                // Puts the submitAnswer subscriber back before resuming, so a result that arrives
                // after resume is scored again.
                recorderEntity.subscribe { submitAnswer(it) }
                recorderEntity.playAsync().retryByTrigger()
                resumePending = false
            }
        }

        override fun release() {
            super.release()
            recorderEntity.release()
            presentDialogPlayEntity.release()
        }

        override fun terminate(data: List<Any>) {
            super.terminate(data)
            operateAreaEntity.disableArrows()
        }

        override fun onInterrupt() {
            present(answerMap.values.toList())
        }

        override fun end(data: List<Any>) {
            super.end(data)
            operateAreaEntity.disableRecorder()
            operateAreaEntity.disableArrows()
        }

        /**
         * Routes every index change. With showPrev, an index at or below minIndex terminates.
         * Without it (minIndex 0), -1 replays speaker 0 at default speed. A valid index plays that
         * speaker, and an index at or past the speaker count ends with the collected answers.
         */
        private fun switchToIndex(index: Int, speedReset: Boolean = false, manuallySwitch: Boolean = true, speed: Float = 1f, afterChinMode: Boolean = true, afterAnswering: Int = 0) {
            operateAreaEntity.setSpeed(speed)
            if (afterChinMode) {
                operateAreaEntity.reset(afterAnswering)
            }
            presentDialogPlayEntity.player.setSpeed(speed)
            // Raised before the branch is chosen. For example, with showNext off, moving forward
            // from 0 to 1 makes maxIndex 1 for the arrow and guide checks.
            maxIndex = Math.max(maxIndex, index)
            val activityEvent = ActivityEventFactory.beginPlayEvent(
                    presentDialogueData.activityId, manuallySwitch)
            ExerciseLogger.log(TAG,"switch... index:$index,maxIndex:$maxIndex,minIndex:$minIndex")
            if (index <= minIndex && config.showPrev) {
                terminate(answerMap.values.toList())
            } else if (index < minIndex) {
                switchToIndex(0, speedReset, manuallySwitch)
            } else if (index < presentDialogueData.speakers().size) {
                eventPool.cancelTask(ProgressChangeEvent(index + 1))
                operateAreaEntity.updateArrowVisibility(
                        index, minIndex, maxIndex, lastIsEnd = config.showEndPresentBtn)
                val speaker = presentDialogueData.speakers()[index]
                currentSpeaker = speaker
                // The recorder is scored against the current speaker's text, so a recording always
                // belongs to currentSpeaker.
                recorderEntity.scorerData = EngzoScorerData(speaker.scorerText(),false)
                presentDialogPlayEntity.seekTo(0)
                // On subscribe it restores the player and emits a begin-play event. On unsubscribe
                // it emits the matching end-play event. After the audio completes it shows the
                // guide's coin prompt, and when the chain is unsubscribed it starts all four guide
                // hide animations together.
                val onCompleteCompletable = presentDialogPlayEntity
                        .playSpeaker(speaker.audioPath, index, speaker, speedReset)
                        .observeOn(Schedulers2.main())
                        .doOnSubscribe {
                            presentDialogPlayEntity.audioPlayer = (audioPlayer)
                            eventHandler.onCCEvent(activityEvent)
                        }
                        .doOnUnsubscribe {
                            eventHandler.onCCEvent(ActivityEventFactory.endPlayEvent(
                                    presentDialogueData.activityId, activityEvent))
                        }
                        .oneCompleted()
                        .andThen(presentGuideEntity.showCoinsPresent(
                                index,
                                minIndex,
                                maxIndex,
                                config.showEndPresentBtn
                        ).oneShot())
                        .observeOn(Schedulers2.main())
                        .doOnUnsubscribe {
                            // The guide hides are started on unsubscribe without blocking the
                            // calling thread.
                            Completable.merge(
                                    presentGuideEntity.playHideAnimation(),
                                    presentGuideEntity.playResultAnimation(),
                                    presentGuideEntity.playCoinsAnimation(),
                                    presentGuideEntity.playExitAnimation()
                            ).subscribe(ActionSubscriber())
                        }
                // Ties the playback chain to the dialogue view's pause handler, with callbacks
                // that only log completion or errors.
                subscribePlayback(
                        onCompleteCompletable,
                        presentDialogPlayEntity.pauseActivityHandler,
                        {
                            ExerciseLogger.log(TAG,"play onComplete...")
                        },
                        {
                            ExerciseLogger.log(TAG,"play onError...")
                        })
            } else {
                end(answerMap.values.toList())
            }
        }

        /**
         * Only Report results count; other playback results are logged and dropped. A gain event
         * is sent when gainPresentRecord returns one.
         */
        private fun submitAnswer(answerResult: PlaybackResult) {
            ExerciseLogger.log(TAG,"submitAnswer... answerResult:$answerResult")
            if (answerResult !is PlaybackResult.Report) {
                return
            }
            val record = answerResult.recordAudioFilePath
            val score = answerResult.report.overall()
            val event = gainPresentRecord(
                    score, presentDialogueData.activityId)
            if (event != null) {
                eventHandler.onCCEvent(event)
            }
            val data = presentDialogueData.speakers().getOrNull(currentIndex)
            // With no recorded file, or a currentIndex outside the speakers, the current speaker
            // is replayed without resetting the operate area, and no answer is stored.
            if (record == null || data == null) {
                switchToIndex(currentIndex, afterChinMode = false)
                return
            }
            // The score popup runs on the main thread, and its errors are swallowed so the
            // follow-up playback still runs. Its subscription is saved so navigation can cancel
            // it.
            val coinCompletable = showCoinEntity.showScorePopup(score.toInt())
                    .oneShot()
                    .onErrorComplete()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        subscription = it
                    }
            subscribeCompletable(coinCompletable, object : ActionSubscriber() {
                override fun onCompleted() {
                    super.onCompleted()
                    // Playback is the learner's recording followed by the speaker's original
                    // audio, from the start, then the guide's coin prompt.
                    presentDialogPlayEntity.uri = (UriUtil.buildConcatUri(listOf(record, data.audioPath)))
                    presentDialogPlayEntity.audioPlayer = (audioPlayer)
                    presentDialogPlayEntity.seekTo(0)
                    val onCompleteNextCompletable = presentDialogPlayEntity
                            .play2()
                            .oneCompleted()
                            .andThen(
                                    presentGuideEntity.showCoinsPresent(
                                            currentIndex,
                                            minIndex,
                                            maxIndex,
                                            config.showEndPresentBtn
                                    ).oneShot()
                            )
                            .onErrorComplete()
                            .observeOn(Schedulers2.main())
                    subscribePlayback(
                            onCompleteNextCompletable,
                            presentDialogPlayEntity.pauseActivityHandler,
                            {
                                ExerciseLogger.log(TAG,"submit answer play onComplete...")
                            },
                            {
                                ExerciseLogger.log(TAG,"play onError...")
                            })
                }
            })
            // The answer is stored at once, before the popup or playback finish. The first attempt
            // creates the model with sentenceIdType 1, and later attempts append to rawScores,
            // storage and deliteScore, so the same position in each list describes the same
            // attempt.
            val model = answerMap[data.audioId]
            if (model == null) {
                val answer = AnswerModel.create(false)
                answer.presentation = PresentationAnswer().also {
                    it.sentenceIdType = 1
                    it.sentenceId = data.audioId
                    it.rawScores = mutableListOf(answerResult.report.overall)
                    it.storage = mutableListOf(answerResult.audioStorage)
                    it.deliteScore = mutableListOf(DeliteScore(
                            delemgoScore = RawScoreDetailModel.from(answerResult.report),
                            uri = answerResult.audioStorage.uri,
                            kind = answerResult.audioStorage.kind,
                            kpScore = answerResult.report.kpNodeScoreList
                    ))
                }
                answerMap[data.audioId] = answer
            } else {
                model.presentation.rawScores.add(answerResult.report.overall)
                model.presentation.storage.add(answerResult.audioStorage)
                model.presentation.deliteScore.add(DeliteScore(
                        delemgoScore = RawScoreDetailModel.from(answerResult.report),
                        uri = answerResult.audioStorage.uri,
                        kind = answerResult.audioStorage.kind,
                        kpScore = answerResult.report.kpNodeScoreList
                ))
            }
        }

        /**
         * Starts once the show sequence completes. It plays the current speaker, starts the
         * recorder loading when recording is allowed, and installs the speaker tap handler.
         */
        inner class ShowDoneSubscriber : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                switchToIndex(currentIndex)

                if (!config.disableRecordBtn) {
                    recorderEntity.observeLoading()
                            .subscribe(BaseSubscriber())
                }
                // Tapping a speaker cancels the popup, any recording and active work. Tapping the
                // current speaker only releases the player; tapping another switches to it with
                // afterAnswering 1. The logged audio id is read after the switch.
                presentDialogPlayEntity.setOnSpeakerClick { mode ->
                    subscription?.unsubscribe()
                    recorderEntity.cancelRecording().toCompletable().retryByTrigger()
                    unsubscribeAll()
                    if (currentIndex == mode) {
                        operateAreaEntity.releasePlayer()
                    } else {
                        currentIndex = mode
                        switchToIndex(currentIndex, afterAnswering = 1)
                    }
                    doSimpleUmsAction(
                            "show_pres_dialog_text",
                            mapOf("audio_id" to (currentSpeaker?.audioId ?: "")))
                }
            }
        }
    }

    /**
     * createFragment is the entry point; it stores the dialogue data and config as arguments for
     * initArguments.
     */
    companion object {
        const val TAG ="PresentDialogueFragment"

        /**
         * Factory method to create a new instance of this Fragment
         */
        fun createFragment(
            data: PresentDialogueData, activityConfig: ActivityConfig
        ): BaseCCFragment<*> {
            val fragment = PresentDialogueFragment()
            fragment.putArguments(data, activityConfig)
            return fragment
        }
    }
}

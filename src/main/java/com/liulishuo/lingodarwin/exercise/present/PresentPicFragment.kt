/*
 * Runs a picture-and-audio presentation exercise: the fragment wires views, a recorder-scorer and
 * guide and coin popups into a PresentPicAgent, then starts the agent center. The agent steps
 * through data.picClipList by index, playing each clip's audio with animations and letting the
 * learner record along. Each scored recording is stored per clip id in an answer map, then the
 * recording and the original audio are replayed one after the other. Arrows move the index;
 * stepping below prevIndexBound terminates, stepping past the last clip ends, and both hand on the
 * collected answers. Playback and popup steps are Rx Completable chains, and unsubscribeAll is
 * called before a new clip or recording starts.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.event.ProgressChangeEvent
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeQuietly
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventListener2
import com.liulishuo.lingodarwin.exercise.base.EventHandler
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
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.exercise.present.data.PicClip
import com.liulishuo.lingodarwin.exercise.present.data.PresentPicLessonData
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import kotlin.math.max

/**
 * The three PresentMetadata texts are delegated to PresentMetadata.Defaults; the exercise flow
 * lives in the nested agent.
 */
class PresentPicFragment : PresentFragment<PresentPicLessonData>(), PresentMetadata {
    override fun getLayoutId2(): Int {
        return R.layout.fragment_present_with_explain
    }

    /**
     * Builds the record-and-score presenter from four parts: a scorer whose reports go through
     * ScorerReportUtil.parseReport, an AudioRecorder bound to the activity, a RecorderLocalScorer
     * joining both, and a waveform presenter over the recorder views. The rootView lookups require
     * the layout from getLayoutId2 to be inflated first; activityId is copied from data.id.
     */
    private fun createRecorderEntity(eventHandler: EventHandler?): EngzoScorerPresenter {
        val operateArea = rootView.findViewById<ViewGroup>(R.id.operate_area)
        val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
        val recordingView = rootView.findViewById<WaveformView>(R.id.waveform_recording)
        val recordingLayout = rootView.findViewById<View>(R.id.recording_layout)
        val scorer = ScorerFactory.createScorer(requireContext(), { ScorerReportUtil.parseReport(it) })
        val recorderIntent = AudioRecorder(requireActivity())
        val localScorer = RecorderLocalScorer(scorer, recorderIntent)
        return EngzoScorerPresenter(
            RecordWaveformPresenter(
                circleRecordView, recordingView, operateArea, recordingLayout
            ), exerciseContext.soundEffectManager, localScorer, null, eventHandler
        ).apply { activityId = data.id }
    }

    override fun setupViews() {
        // stopAgents is called before a new agent is built and assigned, so a previous agent is
        // stopped before this one starts.
        stopAgents()
        val context = requireContext()
        val operateAreaEntity = ExercisePlayerPresenter(rootView)
        // The recorder is switched off here when config disables it; the agent separately checks
        // disableRecordBtn before loading or starting the recorder.
        if (activityConfig.disableRecordBtn) operateAreaEntity.disableRecorder()

        // The view gets the passage, pictures, layout and gravity, the explanation parsed from
        // HTML (null when absent) and the inverse of dispatchByNext. Its pause and resume
        // callbacks drive agentCenter, so the agent pauses with the view. The cast requires the
        // presenter's player to be an AudioPlayerView2.
        val picPlayerEntity = PresentView(
            context, PresentView.Data(
                data.layoutId,
                data.passage,
                data.picList,
                !activityConfig.dispatchByNext,
                data.layoutGravity,
                data.explanation?.let { HtmlUtils.fromHtml(it) }
            ), operateAreaEntity.getPlayerPresenter() as AudioPlayerView2, rootView.findViewById(
                R.id.content_view
            ), sessionId, onResume = {
                agentCenter.resume()
            }, onPause = {
                agentCenter.pause()
            }
        )
        val operateAreaLayout = rootView.findViewById<ViewGroup>(R.id.operate_area)
        val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
        val showCoinEntity = CoinsPopupController(
            context, circleRecordView, exerciseContext.soundEffectManager,
            enabled
        )
        // With noNeedPresentGuide, EmptyPresentCallback is used so the agent calls the same
        // PresentCallback methods without a guide view.
        val presentGuideEntity = if (activityConfig.noNeedPresentGuide) {
            EmptyPresentCallback()
        } else {
            PresentGuideView(context, operateAreaLayout)
        }
        // Explain starts enabled only if the guide reports it is showing; otherwise it stays off
        // until a clip chain completes in playClip.
        picPlayerEntity.setExplainEnabled(presentGuideEntity.isPresentShowing())

        // agentChain falls back to a new ChainStage, which begin waits on as showDoneHook before
        // the first clip plays; registerEvents runs before agentCenter.start.
        agent = (
            PresentPicAgent(
                agentCenter.eventPool,
                operateAreaEntity,
                picPlayerEntity,
                createRecorderEntity(eventHandler),
                showCoinEntity, presentGuideEntity, activityConfig, data,
                object : EventListener2 {
                    // Forwards the agent's CC events (play begin and end, present records) to the
                    // fragment's onEvent.
                    override fun onCCEvent(event: CCEvent) { onEvent(event) }
                }, agentChain ?: ChainStage.create()
            ).apply {
                registerEvents()
            }
        )
        agentCenter.start()
    }

    /**
     * Both read the agent's currentClip, which stays null until playClip reaches a valid index and
     * then follows the clip last shown, including after going back.
     */
    fun getPicAudioPath(): String? = (agent as PresentPicAgent).currentClip?.audioPath

    fun getClipId(): String? = (agent as PresentPicAgent).currentClip?.id

    override fun getHintText() = PresentMetadata.Defaults.getHintText(this)

    override fun getSubtitleText() = PresentMetadata.Defaults.getSubtitleText(this)

    override fun getTitleText() = PresentMetadata.Defaults.getTitleText(this)

    override fun onDestroy() {
        // The ExerciseResources destroy callback runs before super.onDestroy.
        ExerciseResources.onDestroyCallback?.invoke()
        super.onDestroy()
    }

    /**
     * Holds the navigation state (currentIndex, maxIndex, prevIndexBound) and the collected
     * answers; setupViews builds one per call.
     */
    class PresentPicAgent(
        private val eventPool: TaskManager,
        private val operateAreaEntity: ExercisePlayerPresenter,
        val picPlayerEntity: PresentView,
        val recorderEntity: EngzoScorerPresenter,
        private val showCoinEntity: CoinsPopupController,
        private val presentGuideEntity: PresentCallback,
        val config: ActivityConfig,
        val data: PresentPicLessonData,
        val eventHandler: EventListener2,
        private val showDoneHook: ChainStage
    ) : PresentAgent(eventPool) {
        override val name: String = "PresentPic"
        /**
         * Captured once at construction; the recorder listener sets picPlayerEntity.audioPlayer to
         * null while recording, and this copy is what playClip and the replay put back.
         */
        val audioPlayer = picPlayerEntity.audioPlayer

        /**
         * With showNext on and dispatchByNext off, play starts at the last clip: for 3 clips
         * currentIndex is 2. Every other combination starts at 0.
         */
        var currentIndex: Int = if (!config.dispatchByNext && config.showNext) {
            data.picClipList.size - 1
        } else {
            0
        }
        /**
         * With showNext, every clip counts as already reached from the start; otherwise it starts
         * at 0 and grows as clips play. For 3 clips without showNext, playing index 0 makes it 1.
         */
        private var maxIndex: Int = if (config.showNext) {
            data.picClipList.size
        } else {
            0
        }
        /**
         * -1 lets going back from index 0 reach -1, which playClip treats as leaving from the
         * front; its terminate branch also requires showPrev.
         */
        private var prevIndexBound: Int = if (config.showPrev) -1 else 0
        /**
         * Keyed by clip id; each further attempt on a clip appends to the lists of the same model.
         */
        private var answerMap: MutableMap<String, AnswerModel> = mutableMapOf()
        /**
         * Holds the score popup chain started in submitAnswer, so arrow clicks can cancel it.
         */
        var progressSubscription: Subscription? = null
        var currentClip: PicClip? = null
            private set
        /**
         * Set in onPause only when a recording was in progress, so onResume resumes only that
         * case.
         */
        private var willPauseRecording = false
        override fun begin() {
            super.begin()
            // Scored results go to submitAnswer; onPause subscribes an empty handler and onResume
            // subscribes submitAnswer again.
            recorderEntity.subscribe { submitAnswer(it) }
            recorderEntity.listener = object : BaseAudioScorerAreaEntity.RecordListener {
                override fun onCancel() {
                    super.onCancel()
                    resetRecordState()
                }

                // Once recording starts, the player is disabled, audio stopped, the view's
                // audioPlayer detached and the arrows disabled, so navigation and playback cannot
                // run over the recording; resetRecordState undoes this on cancel or stop.
                override fun onRecordStartDone(isContinuously: Boolean) {
                    super.onRecordStartDone(isContinuously)
                    operateAreaEntity.setPlayerEnabled(false)
                    audioPlayer?.stop()
                    picPlayerEntity.audioPlayer = null
                    operateAreaEntity.disableArrows()
                }

                override fun onRecordStopped(e: Throwable?, result: RecordResult) {
                    super.onRecordStopped(e, result)
                    resetRecordState()
                }

                override fun onRecordWillStart(isContinuously: Boolean) {
                    super.onRecordWillStart(isContinuously)
                    // Only continuous starts, which come from the speed listener, log
                    // click_preblock_record.
                    if (isContinuously) {
                        doSimpleUmsAction("click_preblock_record")
                    }
                    // Any clip chain still running is unsubscribed before recording, which fires
                    // its doOnUnsubscribe hooks (end play event, guide animations).
                    unsubscribeAll()
                }

                private fun resetRecordState() {
                    // Speed is reset to 1.0 on both player and presenter because the speed
                    // listener may have set another value.
                    picPlayerEntity.player.setSpeed(1.0f)
                    audioPlayer?.stop()
                    operateAreaEntity.setSpeed(1.0f)
                    operateAreaEntity.setPlayerEnabled(true)
                    operateAreaEntity.enableArrows()
                }
            }
            // In rocket mode 3 nothing plays; the agent ends at once with an empty answer list.
            if (!RocketMode.isRocketMode3(DWApplicationContext.getApp())) {
                // The first clip waits for the view's pause observable to complete and then for
                // the showDoneHook stage.
                val play = picPlayerEntity.observePause().toCompletable().oneCompleted()
                    .andThen(showDoneHook.start().oneCompleted())
                subscribeCompletable(play, object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        playClip(currentIndex)

                        // Recorder loading starts only after the first clip has been started, and
                        // only when recording is allowed.
                        if (!config.disableRecordBtn) {
                            recorderEntity.observeLoading().subscribe(BaseSubscriber())
                        }
                    }
                })
            } else {
                end(ArrayList())
            }
            operateAreaEntity.setNavigationListener(object : ExercisePlayerPresenter.NavigationListener {
                override fun onBackClick() {
                    // Going back notifies the guide, cancels the popup and playback and decrements
                    // the index; playClip then terminates if the index reaches -1.
                    presentGuideEntity.onBackClick()
                    progressSubscription?.unsubscribe()
                    unsubscribeAll()
                    currentIndex--
                    playClip(currentIndex)
                    doSimpleUmsAction("click_preblock_previous")
                }

                override fun onForwardClick() {
                    // The guide is told about the end present button using the index and maxIndex
                    // before the increment; stepping past the last clip makes playClip end.
                    presentGuideEntity.setPresentEnabled(config.showEndPresentBtn, currentIndex, maxIndex)
                    progressSubscription?.unsubscribe()
                    unsubscribeAll()
                    currentIndex++
                    playClip(currentIndex)
                    doSimpleUmsAction("click_preblock_next")
                }
            })
            // The second argument serves as playback speed for both presenter and player;
            // recording is started (startRecordAsync ahead of observeLoading) and the current clip
            // replays continuously at that speed without a reset.
            operateAreaEntity.setSpeedChangeListener { _, volume ->
                reportPreblockAudio(volume)
                unsubscribeAll()
                // 点击开始跟读的时候再开始录音
                if (!config.disableRecordBtn) {
                    recorderEntity.observeLoading()
                        .startWith(recorderEntity.startRecordAsync().toObservable())
                        .toCompletable()
                        .subscribe(BaseSubscriber<Any>())
                }

                // isNoFlat is false here, so the begin play event is built with false.
                playClip(currentIndex, isContinuously = true, isNoFlat = false, volume = volume, needShowCloth = false)
            }
        }

        override fun onPause() {
            super.onPause()
            // A recorder that cannot start recording is treated as busy: its result handler is
            // emptied, it is paused and the flag is set.
            if (!recorderEntity.canStartRecording()) {
                recorderEntity.subscribe { }
                recorderEntity.pauseAsync()
                    .toObservable<Any>().subscribeQuietly()
                willPauseRecording = true
            }
        }

        override fun onResume() {
            super.onResume()
            if (willPauseRecording) {
                recorderEntity.subscribe {
                    submitAnswer(it)
                }
                // submitAnswer is subscribed again before playAsync resumes the recorder, so the
                // resumed result is recorded.
                recorderEntity.playAsync().toObservable<Any>().subscribeQuietly()
                willPauseRecording = false
            }
        }

        override fun release() {
            super.release()
            recorderEntity.release()
            picPlayerEntity.release()
        }

        override fun terminate(data: List<Any>) {
            super.terminate(data)
            operateAreaEntity.disableArrows()
        }

        override fun onInterrupt() {
            // On interruption the answers collected so far are presented.
            present(answerMap.values.toList())
        }

        override fun end(data: List<Any>) {
            super.end(data)
            // Unlike terminate, which only disables the arrows, end also disables the recorder.
            operateAreaEntity.disableRecorder()
            operateAreaEntity.disableArrows()
        }

        /**
         * Every call here passes currentIndex as segIndex; segIndex drives maxIndex, the arrows
         * and the explain and coins checks, while currentIndex picks the clip.
         */
        private fun playClip(
            segIndex: Int,
            isContinuously: Boolean = false,
            isNoFlat: Boolean = true,
            volume: Float = 1.0f,
            needShowCloth: Boolean = true
        ) {
            operateAreaEntity.setSpeed(volume)
            if (needShowCloth) {
                operateAreaEntity.reset()
            }
            picPlayerEntity.player.setSpeed(volume)

            // maxIndex only grows, so it records how many clips have been reached; navigating back
            // never lowers it, and the end animation and end guide key off it.
            maxIndex = max(maxIndex, segIndex + 1)
            // 发送activity start event
            val event = ActivityEventFactory.beginPlayEvent(data.activityId, isNoFlat)

            // With showPrev, prevIndexBound is -1: going back from 0 gives -1 and terminates. With
            // 3 clips, going forward from 2 gives 3, which fails the next check and ends.
            if (currentIndex <= prevIndexBound && config.showPrev) {
                // currentIndex <= prevIndexBound 表示从前退出
                terminate(answerMap.values.toList())
            } else if (currentIndex < data.picClipList.size) {
                // Any pending ProgressChangeEvent built from currentIndex + 1 is cancelled in the
                // event pool before the clip plays.
                eventPool.cancelTask(ProgressChangeEvent(currentIndex + 1))

                // 控制底部
                operateAreaEntity.updateArrowVisibility(
                    segIndex,
                    prevIndexBound,
                    maxIndex,
                    lastIsEnd = config.showEndPresentBtn
                )

                val clip = data.picClipList[currentIndex]
                currentClip = clip
                // The recorder scores against this clip's scorableSentence, so it must be set
                // before any recording of this clip starts.
                recorderEntity.scorerData = EngzoScorerData(clip.scorableSentence, false)
                picPlayerEntity.seekTo(0)
                // The third argument is true when continuous or when dispatchByNext is off; the
                // fourth is false only for the first clip.
                val play = picPlayerEntity.playAudioWithAnimations(
                    clip.audioPath,
                    clip.animations,
                    isContinuously || !config.dispatchByNext,
                    currentIndex != 0
                )
                    .observeOn(Schedulers2.background())
                    .doOnSubscribe {
                        // On subscribe, the player reference removed at recording start is
                        // restored and the begin event is sent.
                        picPlayerEntity.audioPlayer = audioPlayer
                        eventHandler.onCCEvent(event)
                    }
                    .doOnUnsubscribe {
                        eventHandler.onCCEvent(ActivityEventFactory.endPlayEvent(data.activityId, event))
                    }
                // Only the last clip reached (segIndex == maxIndex - 1) shows the explanation
                // after its audio: with maxIndex 2, index 1 shows it, while index 0 after going
                // back does not.
                val chain = play.oneCompleted()
                    .andThen(
                        if (segIndex == maxIndex - 1) {
                            picPlayerEntity.showExplain().oneShot()
                        } else {
                            Completable.complete()
                        }
                    )
                    .andThen(
                        Completable.defer {
                            // explainText is read when this step runs, after showExplain, not when
                            // the chain is built; null skips the text animation.
                            picPlayerEntity.explainText?.run {
                                presentGuideEntity.playTextAnimation(this).oneShot()
                            } ?: Completable.complete()
                        }
                    )
                    .andThen(
                        presentGuideEntity.showCoinsPresent(
                            segIndex,
                            prevIndexBound,
                            maxIndex,
                            config.showEndPresentBtn
                        ).oneShot()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        // Explain is enabled only when the chain completes, not when it is
                        // unsubscribed early.
                        picPlayerEntity.setExplainEnabled(true)
                    }
                    .doOnUnsubscribe {
                        // When the chain is unsubscribed, for example by unsubscribeAll before
                        // navigation or recording, the five guide animations are merged and
                        // subscribed.
                        Completable.merge(
                            presentGuideEntity.playExitAnimation(),
                            presentGuideEntity.playResultAnimation(),
                            presentGuideEntity.playCoinsAnimation(),
                            presentGuideEntity.playHideAnimation(),
                            presentGuideEntity.playScoreAnimation()
                        ).subscribe()
                    }
                // The chain runs under pauseActivityHandler; completion and errors are only
                // logged.
                subscribePlayback(
                    chain,
                    picPlayerEntity.pauseActivityHandler, {
                        ExerciseLogger.d("PresentPicFragment", "play onComplete...")
                    }, {
                        ExerciseLogger.d("PresentPicFragment", "play onError...")
                    })
            } else {
                end(answerMap.values.toList())
            }
        }

        private fun submitAnswer(result: PlaybackResult) {
            // Only Report results are handled; other PlaybackResult values are ignored.
            if (result is PlaybackResult.Report) {
                val recordPath = result.recordAudioFilePath
                val score = result.report.overall()
                // gainPresentRecord can return null; only a non-null record is sent as an event.
                val record = gainPresentRecord(score, data.activityId)
                record?.run {
                    eventHandler.onCCEvent(this)
                }

                // getOrNull yields null when currentIndex has moved outside the list, such as -1
                // or the clip count after terminate or end.
                val clip = data.picClipList.getOrNull(currentIndex)
                if (recordPath != null && clip != null) {
                    // The popup gets the score as an Int; errors turn into completion so the
                    // replay still runs.
                    val showCoin = showCoinEntity.showScorePopup(score.toInt())
                        .oneShot()
                        .onErrorComplete()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Stored so arrow clicks can cancel the popup and the replay scheduled
                            // after it.
                            progressSubscription = it
                        }
                    subscribeCompletable(showCoin, object : ActionSubscriber() {
                        override fun onCompleted() {
                            super.onCompleted()

                            // 拼接录音和原音, 依次播放
                            picPlayerEntity.uri = (UriUtil.buildConcatUri(listOf(recordPath, clip.audioPath)))
                            // Reattached because recording start set it to null.
                            picPlayerEntity.audioPlayer = audioPlayer

                            picPlayerEntity.seekTo(0)
                            val replay = picPlayerEntity.play2()
                                .oneCompleted()
                                .andThen(
                                    if (currentIndex == maxIndex - 1) {
                                        picPlayerEntity.showExplain().oneCompleted()
                                    } else {
                                        Completable.complete()
                                    }
                                )
                                .andThen(
                                    presentGuideEntity.showCoinsPresent(
                                        currentIndex,
                                        prevIndexBound,
                                        maxIndex,
                                        config.showEndPresentBtn
                                    ).oneShot()
                                )
                                .onErrorComplete()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe {
                                    presentGuideEntity.playResultAnimation()
                                    presentGuideEntity.playCoinsAnimation()
                                }
                            subscribePlayback(
                                replay,
                                picPlayerEntity.pauseActivityHandler, {
                                    ExerciseLogger.d("PresentPicFragment", "play onComplete...")
                                }, {
                                    ExerciseLogger.d("PresentPicFragment", "play onError...")
                                })
                        }
                    })

                    // The answer is stored immediately, independent of the popup and replay. The
                    // first attempt creates a model with sentenceIdType 1; later attempts append
                    // score, storage and delite score, so the three lists stay aligned per
                    // attempt.
                    val model = answerMap[clip.id]
                    if (model == null) {
                        answerMap[clip.id] = AnswerModel.create(false).apply {
                            presentation = PresentationAnswer().apply {
                                sentenceIdType = 1
                                sentenceId = clip.id
                                rawScores = mutableListOf(result.report.overall)
                                storage = mutableListOf(result.audioStorage)
                                deliteScore = mutableListOf(
                                    DeliteScore(
                                        delemgoScore = RawScoreDetailModel.from(result.report),
                                        uri = result.audioStorage.uri,
                                        kind = result.audioStorage.kind,
                                        kpScore = result.report.kpNodeScoreList
                                    )
                                )
                            }
                        }
                    } else {
                        model.presentation.run {
                            rawScores.add(result.report.overall)
                            storage.add(result.audioStorage)
                            deliteScore.add(
                                DeliteScore(
                                    delemgoScore = RawScoreDetailModel.from(result.report),
                                    uri = result.audioStorage.uri,
                                    kind = result.audioStorage.kind,
                                    kpScore = result.report.kpNodeScoreList
                                )
                            )
                        }
                    }
                } else {
                    // Without a recording path or clip, the current clip replays without resetting
                    // the operate area.
                    playClip(currentIndex, needShowCloth = false)
                }
            }
        }
    }

    companion object {
        /**
         * Builds the fragment and stores data and config through putArguments.
         */
        fun create(data: PresentPicLessonData, config: ActivityConfig): BaseCCFragment<*> {
            return PresentPicFragment().also {
                it.putArguments(data, config)
            }
        }
    }

}

package com.liulishuo.lingodarwin.exercise.present

import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.event.ActivityProgressEvent
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.PlayerVolume
import com.liulishuo.lingodarwin.center.ex.subscribeQuietly
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventListener2
import com.liulishuo.lingodarwin.exercise.base.ExerciseCallbacks
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.PresentationAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.entity.RecordEntity
import com.liulishuo.lingodarwin.exercise.base.entity.asCompletable
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.base.entity.playTillComplete
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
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

class PresentPicFragment : PresentFragment<PresentPicLessonData>(), PresentMetadata {
    override fun getLayoutId2(): Int {
        return R.layout.fragment_present_with_explain
    }

    private fun createRecorderEntity(eventHandler: ExerciseCallbacks): EngzoScorerPresenter {
        val operateArea = rootView.findViewById<ViewGroup>(R.id.operate_area)
        val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
        val recordingView = rootView.findViewById<WaveformView>(R.id.waveform_recording)
        val recordingLayout = rootView.findViewById<View>(R.id.recording_layout)
        // Score reports are parsed by ScorerReportUtil before they reach the presenter.
        val scorer = ScorerFactory.createScorer(requireContext(), { ScorerReportUtil.parseReport(it) })
        val recorderIntent = AudioRecorder(activity)
        val localScorer = RecorderLocalScorer(scorer, recorderIntent)
        return EngzoScorerPresenter(
            RecordView(
                circleRecordView, recordingView, operateArea, recordingLayout
            ), exerciseContext.soundEffectManager, localScorer, null, eventHandler
        ).apply { setActivityId(data.id) }
    }

    override fun setupViews() {
        // Existing agents are stopped before new ones are built, so a repeated setup does not
        // leave two agents running.
        stopAgents()
        val context = requireContext()
        val operateAreaEntity = ExercisePlayerPresenter(rootView)
        if (activityConfig.disableRecordBtn) operateAreaEntity.disableRecorder()

        val picPlayerEntity = PicPlayerEntity(
            context, PicPlayerEntity.PicPlayerConfig(
                data.layoutId,
                data.passage,
                data.picList,
                !activityConfig.dispatchByNext,
                data.layoutGravity,
                data.explanation?.let { HtmlUtils.fromHtml(it) }
            ), operateAreaEntity.getPlayerPresenter() as AudioPlayerView2, rootView.findViewById(
                R.id.content_view
            ), sessionId, resume = {
                agentCenter.resume()
            }, pause = {
                agentCenter.pause()
            }
        )
        val operateAreaLayout = rootView.findViewById<ViewGroup>(R.id.operate_area)
        val circleRecordView = rootView.findViewById<CircleRecordView>(R.id.recorder)
        val showCoinEntity = CoinsPopupController(
            context, circleRecordView, exerciseContext.soundEffectManager,
            isEnabled
        )
        val presentGuideEntity = if (activityConfig.noNeedPresentGuide) {
            EmptyPresentCallback()
        } else {
            PresentGuideView(context, operateAreaLayout)
        }
        // Pictures start interactive only if the guide allows it; playClip makes them interactive
        // once its chain completes.
        picPlayerEntity.setInteractive(presentGuideEntity.isInteractive())

        setAgent(
            PresentPicAgent(
                agentCenter.eventPool,
                operateAreaEntity,
                picPlayerEntity,
                createRecorderEntity(eventHandler),
                showCoinEntity, presentGuideEntity, activityConfig, data,
                object : EventListener2 {
                    override fun onEvent(event: CCEvent) { dispatchEvent(event) }
                }, agentChain ?: ChainStage.noop()
            ).apply {
                initialize()
            }
        )
        agentCenter.start()
    }

    /**
     * Both getters cast agent to PresentPicAgent, so they are valid only after setupViews has set
     * that agent; currentClip stays null until the first clip plays.
     */
    override fun getPicAudioPath(): String? = (agent as PresentPicAgent).currentClip?.audioPath

    override fun getClipId(): String? = (agent as PresentPicAgent).currentClip?.id

    override fun onDestroy() {
        // The shared resources callback runs before the base teardown.
        ExerciseResources.onDestroyCallback?.invoke()
        super.onDestroy()
    }

    class PresentPicAgent(
        private val eventPool: TaskManager,
        private val operateAreaEntity: ExercisePlayerPresenter,
        val picPlayerEntity: PicPlayerEntity,
        val recorderEntity: EngzoScorerPresenter,
        private val showCoinEntity: CoinsPopupController,
        private val presentGuideEntity: PresentCallback,
        val config: ActivityConfig,
        val data: PresentPicLessonData,
        val eventHandler: EventListener2,
        private val showDoneHook: ChainStage
    ) : PresentAgent(eventPool) {
        override val name: String = "PresentPic"
        val audioPlayer = picPlayerEntity.getAudioPlayer()

        /**
         * When clips are not dispatched one by one by Next but Next is shown, playback starts on
         * the last clip, e.g. 4 clips gives index 3.
         */
        var currentIndex: Int = if (!config.dispatchByNext && config.showNext) {
            data.picClipList.size - 1
        } else {
            0
        }
        /**
         * With Next shown, maxIndex starts at the clip count so the end bound already covers every
         * clip; otherwise it starts at 0 and grows as clips are played.
         */
        private var maxIndex: Int = if (config.showNext) {
            data.picClipList.size
        } else {
            0
        }
        /**
         * With Prev shown, the lower bound is -1, so stepping back from clip 0 reaches -1 and
         * leaves through exitPrevious instead of indexing the list.
         */
        private var prevIndexBound: Int = if (config.showPrev) -1 else 0
        private var answerMap: MutableMap<String, AnswerModel> = mutableMapOf()
        var progressSubscription: Subscription? = null
        var currentClip: PicClip? = null
            private set
        private var willPauseRecording = false
        override fun begin() {
            super.begin()
            recorderEntity.setOnAnswerListener { submitAnswer(it) }
            recorderEntity.setRecordListener(object : RecordEntity.RecordListener {
                override fun onCancel() {
                    super.onCancel()
                    resetRecordState()
                }

                override fun onRecordStart(isContinuously: Boolean) {
                    super.onRecordStart(isContinuously)
                    operateAreaEntity.setNavigationEnabled(false)
                    audioPlayer?.stop()
                    picPlayerEntity.bindAudioPlayer(null)
                    operateAreaEntity.hideOperateButtons()
                }

                override fun onRecordStop(e: Throwable?, result: RecordResult) {
                    super.onRecordStop(e, result)
                    resetRecordState()
                }

                override fun onStartRecordClick(isContinuously: Boolean) {
                    super.onStartRecordClick(isContinuously)
                    if (isContinuously) {
                        reportUms("click_preblock_record")
                    }
                    clearSubscriptions()
                }

                private fun resetRecordState() {
                    PlayerVolume.setVolume(picPlayerEntity.lingoPlayer, 1.0f)
                    audioPlayer?.stop()
                    operateAreaEntity.setPlayerVolume(1.0f)
                    operateAreaEntity.setNavigationEnabled(true)
                    operateAreaEntity.showOperateButtons()
                }
            })
            // In rocket mode no clip is shown and the exercise exits at once with an empty answer
            // list.
            if (!RocketMode.isOn(DWApplicationContext.getApp())) {
                // The first picture is preloaded before showDone, then playback starts at
                // currentIndex, which may be the last clip and not index 0.
                val play = picPlayerEntity.show().toCompletable().oneCompleted()
                    .andThen(picPlayerEntity.loadPic(data.picClipList[0].picUri, false).oneCompleted())
                    .andThen(showDoneHook.showDone().oneCompleted())
                subscribeCompletable(play, object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        playClip(currentIndex)

                        // The record button is only shown when recording is not disabled by
                        // config.
                        if (!config.disableRecordBtn) {
                            recorderEntity.showRecord().subscribe(BaseSubscriber())
                        }
                    }
                })
            } else {
                exitNext(ArrayList())
            }
            operateAreaEntity.setNavigationListener(object : ExercisePlayerPresenter.NavigationListener {
                override fun onPrevious() {
                    presentGuideEntity.onBackClick()
                    // The coin popup subscription is kept separately, so it is cancelled here as
                    // well as the play chains.
                    progressSubscription?.unsubscribe()
                    clearSubscriptions()
                    currentIndex--
                    playClip(currentIndex)
                    reportUms("click_preblock_previous")
                }

                override fun onNext() {
                    // The guide is told about the move before currentIndex changes, so it sees the
                    // clip being left.
                    presentGuideEntity.onNextClick(config.showEndPresentBtn, currentIndex, maxIndex)
                    progressSubscription?.unsubscribe()
                    clearSubscriptions()
                    currentIndex++
                    playClip(currentIndex)
                    reportUms("click_preblock_next")
                }
            })
            operateAreaEntity.setOnFollowReadListener { _, volume ->
                updateVolume(volume)
                clearSubscriptions()
                // 点击开始跟读的时候再开始录音
                if (!config.disableRecordBtn) {
                    recorderEntity.showRecord()
                        .startWith(recorderEntity.startRecord())
                        .toCompletable()
                        .subscribe(BaseSubscriber())
                }

                playClip(currentIndex, isContinuously = true, isNoFlat = false, volume = volume, needShowCloth = false)
            }
        }

        override fun onPause() {
            super.onPause()
            // While paused, the answer listener is swapped for a no-op so a result that arrives
            // during pause is not submitted; onResume restores it only if recording was paused
            // here.
            if (!recorderEntity.isIdle) {
                recorderEntity.setOnAnswerListener { }
                recorderEntity.pauseRecording()
                    .subscribeQuietly()
                willPauseRecording = true
            }
        }

        override fun onResume() {
            super.onResume()
            if (willPauseRecording) {
                recorderEntity.setOnAnswerListener {
                    submitAnswer(it)
                }
                recorderEntity.resumeRecording().subscribeQuietly()
                willPauseRecording = false
            }
        }

        override fun release() {
            super.release()
            recorderEntity.release()
            picPlayerEntity.release()
        }

        override fun exitPrevious(data: List<Any>) {
            super.exitPrevious(data)
            operateAreaEntity.hideOperateButtons()
        }

        override fun onInterrupt() {
            // An interrupt hands back whatever answers were collected so far, one per clip that
            // was scored.
            exitInterrupted(answerMap.values.toList())
        }

        override fun exitNext(data: List<Any?>) {
            super.exitNext(data)
            operateAreaEntity.disableRecorder()
            operateAreaEntity.hideOperateButtons()
        }

        private fun playClip(
            segIndex: Int,
            isContinuously: Boolean = false,
            isNoFlat: Boolean = true,
            volume: Float = 1.0f,
            needShowCloth: Boolean = true
        ) {
            operateAreaEntity.setPlayerVolume(volume)
            if (needShowCloth) {
                operateAreaEntity.showCloth()
            }
            PlayerVolume.setVolume(picPlayerEntity.lingoPlayer, volume)

            // maxIndex only grows, so it records the furthest clip reached; navigating back never
            // lowers it, and the end animation and end guide key off it.
            maxIndex = max(maxIndex, segIndex)
            // 发送activity start event
            val event = ActivityEventFactory.createStartEvent(data.activityId, isNoFlat)

            // Checked before the list bounds, so index -1 exits backwards and never reaches
            // picClipList[currentIndex].
            if (currentIndex <= prevIndexBound && config.showPrev) {
                // currentIndex <= prevIndexBound 表示从前退出
                exitPrevious(answerMap.values.toList())
            } else if (currentIndex < data.picClipList.size) {
                // Progress is one-based, so the first clip reports 1.
                eventPool.post(ActivityProgressEvent(currentIndex + 1))

                // 控制底部
                operateAreaEntity.updateNavigation(
                    maxIndex = segIndex,
                    minIndex = prevIndexBound,
                    maxEndIndex = maxIndex,
                    showTryNextButton = config.showEndPresentBtn
                )

                val clip = data.picClipList[currentIndex]
                currentClip = clip
                recorderEntity.setScorerData(EngzoScorerData(clip.refText, false))
                picPlayerEntity.seekTo(0)
                val play = picPlayerEntity.play(
                    sampleUri = clip.audioPath,
                    clipUri = clip.picUri,
                    withTrigger = isContinuously || !config.dispatchByNext,
                    showTextDelay = currentIndex != 0
                )
                    .observeOn(Schedulers2.background())
                    .doOnSubscribe {
                        picPlayerEntity.bindAudioPlayer(audioPlayer)
                        eventHandler.onEvent(event)
                    }
                    .doOnUnsubscribe {
                        eventHandler.onEvent(ActivityEventFactory.createEndEvent(data.activityId, event))
                    }
                val chain = play.oneCompleted()
                    .andThen(
                        if (segIndex == maxIndex - 1) {
                            picPlayerEntity.showEndAnimation().asCompletable()
                        } else {
                            Completable.complete()
                        }
                    )
                    .andThen(
                        Completable.defer {
                            picPlayerEntity.passageView?.run {
                                presentGuideEntity.showTextGuide(this).asCompletable()
                            } ?: Completable.complete()
                        }
                    )
                    .andThen(
                        presentGuideEntity.showGuide(
                            index = segIndex,
                            minIndex = prevIndexBound,
                            maxIndex = maxIndex,
                            showTryNextButton = config.showEndPresentBtn
                        ).asCompletable()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        picPlayerEntity.setInteractive(true)
                    }
                    .doOnUnsubscribe {
                        Completable.merge(
                            presentGuideEntity.dismissTextGuide(),
                            presentGuideEntity.dismissNextGuide(),
                            presentGuideEntity.dismissRecordGuide(),
                            presentGuideEntity.dismissPrevGuide(),
                            presentGuideEntity.dismissEndGuide()
                        ).await()
                    }
                playTillComplete(
                    chain,
                    picPlayerEntity.playbackLifecycle, {
                        ExerciseLogger.d("PresentPicFragment", "play onComplete...")
                    }, {
                        ExerciseLogger.d("PresentPicFragment", "play onError...")
                    })
            } else {
                exitNext(answerMap.values.toList())
            }
        }

        private fun submitAnswer(result: PlaybackResult) {
            // Only report results are handled; any other answer state is ignored.
            if (result is PlaybackResult.Report) {
                val recordPath = result.getRecordAudioFilePath()
                val score = result.getReport().overall()
                val record = createScoreEvent(score, data.activityId)
                record?.run {
                    eventHandler.onEvent(this)
                }

                // getOrNull guards against currentIndex being outside the clip list when the
                // answer arrives.
                val clip = data.picClipList.getOrNull(currentIndex)
                // Without a recording file or a clip there is nothing to replay or store, so the
                // current clip is replayed instead.
                if (recordPath != null && clip != null) {
                    // Errors from the coin popup are swallowed so the replay of the recording
                    // still follows.
                    val showCoin = showCoinEntity.show(score.toInt())
                        .asCompletable()
                        .onErrorComplete()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Storing the subscription lets Prev and Next cancel a coin popup that
                            // is still showing.
                            progressSubscription = it
                        }
                    subscribeCompletable(showCoin, object : ActionSubscriber() {
                        override fun onCompleted() {
                            super.onCompleted()

                            // 拼接录音和原音, 依次播放
                            picPlayerEntity.setUri(UriUtil.buildConcatUri(listOf(recordPath, clip.audioPath)))
                            picPlayerEntity.bindAudioPlayer(audioPlayer)

                            picPlayerEntity.seekTo(0)
                            val replay = picPlayerEntity.play()
                                .oneCompleted()
                                .andThen(
                                    if (currentIndex == maxIndex - 1) {
                                        picPlayerEntity.showEndAnimation().oneCompleted()
                                    } else {
                                        Completable.complete()
                                    }
                                )
                                .andThen(
                                    presentGuideEntity.showGuide(
                                        index = currentIndex,
                                        minIndex = prevIndexBound,
                                        maxIndex = maxIndex,
                                        showTryNextButton = config.showEndPresentBtn
                                    ).asCompletable()
                                )
                                .onErrorComplete()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe {
                                    presentGuideEntity.dismissNextGuide()
                                    presentGuideEntity.dismissRecordGuide()
                                }
                            playTillComplete(
                                replay,
                                picPlayerEntity.playbackLifecycle, {
                                    ExerciseLogger.d("PresentPicFragment", "play onComplete...")
                                }, {
                                    ExerciseLogger.d("PresentPicFragment", "play onError...")
                                })
                        }
                    })

                    // Answers are keyed by clip id, so repeated recordings of one clip append to
                    // the same model instead of adding new entries.
                    val model = answerMap[clip.id]
                    if (model == null) {
                        answerMap[clip.id] = AnswerModel.create(false).apply {
                            presentation = PresentationAnswer().apply {
                                // The sentence id type 1 here must match the one set on each
                                // DeliteScore below.
                                sentenceIdType = 1
                                sentenceId = clip.id
                                rawScores = mutableListOf(result.getReport().overall)
                                storage = mutableListOf(result.getAudioStorage())
                                deliteScore = mutableListOf(
                                    DeliteScore(
                                        rawScore = RawScoreDetailModel.from(result.getReport()),
                                        audioUrl = result.getAudioStorage().uri,
                                        type = result.getAudioStorage().kind,
                                        kpNodeScoreList = result.getReport().kpNodeScoreList,
                                        sentenceIdType = 1
                                    )
                                )
                            }
                        }
                    } else {
                        model.presentation.run {
                            rawScores.add(result.getReport().overall)
                            storage.add(result.getAudioStorage())
                            deliteScore.add(
                                DeliteScore(
                                    rawScore = RawScoreDetailModel.from(result.getReport()),
                                    audioUrl = result.getAudioStorage().uri,
                                    type = result.getAudioStorage().kind,
                                    kpNodeScoreList = result.getReport().kpNodeScoreList,
                                    sentenceIdType = 1
                                )
                            )
                        }
                    }
                } else {
                    playClip(currentIndex, needShowCloth = false)
                }
            }
        }
    }

    companion object {
        fun create(data: PresentPicLessonData, config: ActivityConfig): BaseCCFragment<*> {
            return PresentPicFragment().also {
                it.putArguments(data, config)
            }
        }
    }

}

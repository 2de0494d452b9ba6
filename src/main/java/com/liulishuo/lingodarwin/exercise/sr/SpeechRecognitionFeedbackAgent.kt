/*
 * Runs the feedback phase of a sentence-repetition exercise after a spoken answer has been scored.
 * onOutputFinished takes one of two paths. A correct answer, or one with no retries left, gets a
 * result highlight and finishes. Otherwise it shows the score and may then enter a retry flow or a
 * chunk mode. Chunk mode plays each chunk's audio, then records and rescores every chunk below 70
 * in turn, sending each report to a handler that updates the chunk's status and replays audio. All
 * steps are RxJava 1 Completables, and the player's url is shared mutable state that each step
 * sets just before calling play2.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.view.View
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.PlayerEntity2
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceHighlightEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TipView
import com.liulishuo.lingodarwin.exercise.base.entity.oneCompleted
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.util.safeStartPlayWithDisableWhenPlaying
import com.liulishuo.lingodarwin.exercise.sr.entity.ChunksViewController
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.concurrent.TimeUnit
import kotlin.math.min
import rx.Completable
import rx.CompletableEmitter
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func0
import rx.subscriptions.CompositeSubscription

/**
 * Feedback agent that gets the retry, answered and coin counts from the activity config.
 * onRetryStart and onRetryEnd are optional hooks that bracket the retry flow, and chainStage is
 * handed back unchanged as the chain agent.
 */
open class SpeechRecognitionFeedbackAgent(
    private val resultEntity: SentenceHighlightEntity,
    private val tipEntity: TipView,
    private val playerEntity: PlayerEntity2,
    private val confirmEntity: AnimatedView,
    private val chunkEntity: ChunksViewController,
    private val scorerEntity: RecordScorerEntity,
    private val soundEffectManager: SoundEffectManager,
    private val activityConfig: ActivityConfig,
    private val data: SentenceRepetitionLessonData,
    private val onRetryStart: (() -> Unit)?,
    private val onRetryEnd: (() -> Unit)?,
    private val chainStage: ChainStage?
) :
    ExerciseAgent<ScoreEntityResultData>(
        activityConfig.retryCount,
        activityConfig.answeredCount,
        activityConfig.coinCount
    ) {
    override val name: String = "speech_recognition_feedback_agent"
    /**
     * Set in onPause and read in onResume, so recording restarts only if the scorer was busy when
     * the exercise paused.
     */
    private var scorerWasCancelled = false

    init {
        // The award-feedback callback only logs and returns true, with no further work.
        setFeedbackCallback(object : FeedbackChainAgent.FeedbackCallback {
            override fun onAwardFeedbackDone(): Boolean {
                ExerciseLogger.i("SentenceRepetitionFragment", "onAwardFeedbackDone return true")
                return true
            }
        })
    }

    /**
     * Returns the stage passed to the constructor, which may be null.
     */
    override fun createChainAgent(): ChainStage? = chainStage

    override val score: Float
        get() {
            // The cast assumes the answer result holds OldScorerResultData; any other result type
            // throws ClassCastException here.
            val oldScorerResultData = result.value as ScoreEntityResultData.OldScorerResultData
            val report = oldScorerResultData.engzoReport
            // A missing report counts as a score of 0.
            return report?.overall ?: 0.0f
        }

    override fun onPause() {
        super.onPause()
        ExerciseLogger.i("SentenceRepetitionFragment", "feedback agent on pause")
        // Playback errors on stop are swallowed so that pausing cannot fail.
        playerEntity.stopAsync().onErrorComplete().subscribe()
        // Read before cancelRecording so the flag reflects the scorer's state at pause time: false
        // from canStartRecording means a recording was in progress.
        scorerWasCancelled = !scorerEntity.canStartRecording()
        scorerEntity.cancelRecording().toCompletable().subscribeWithLog()
    }

    override fun onResume() {
        super.onResume()
        ExerciseLogger.i("SentenceRepetitionFragment", "feedback agent on resume")
        if (scorerWasCancelled) {
            // Resubscribing to observeLoading restarts the recording cycle that onPause cancelled.
            scorerEntity.observeLoading().subscribeWithLog()
        }
    }

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.i("SentenceRepetitionFragment", "feedback times: " + retryAttempt)
        // Success feedback is shown when the answer is correct or no retries remain; every other
        // case takes the retry path.
        val isSuccessFeedbackTime = result is AnswerResult.Correct<*> || isRetryExhausted()
        // For example, a correct answer waits 800 ms before runFeedbackDone, while a wrong answer
        // with retries left waits 1200 ms before its score is shown.
        val delay = (if (isSuccessFeedbackTime) 800 else 1200).toLong()
        val scorerResultData =
            result.value as ScoreEntityResultData.OldScorerResultData
        val feedbackFlow: Completable = if (isSuccessFeedbackTime) {
            // Success path: the result highlight and disabling the audio run together, then the
            // delay, then feedback is marked done.
            resultEntity
                .applyScoreResult(scorerResultData, isSuccessFeedbackTime, data.scorableSentence, isSuccessFeedbackTime)
                .toCompletable()
                .mergeWith(playerEntity.disableAudio().toCompletable())
                .andThen(Completable.timer(delay, TimeUnit.MILLISECONDS, DWSchedulers.main()))
                .andThen(Completable.fromAction(Action0 {
                    runFeedbackDone()
                }))
        } else {
            // Retry path: audio is disabled first, then after the delay the score is shown with 70
            // passed as the threshold, and only after that is feedback marked done.
            playerEntity
                .disableAudio()
                .toCompletable()
                .andThen(Completable.timer(delay, TimeUnit.MILLISECONDS, DWSchedulers.main()))
                .andThen(
                    resultEntity.showScore(
                        scorerResultData
                            .engzoReport
                            ?.overall ?: 0F, 70, true
                    )
                )
                .andThen(Completable.fromAction(Action0 {
                    runFeedbackDone()
                }))
                .andThen(Completable.defer(Func0 {
                    // Extra feedback is chosen lazily, at the moment this step is reached. For
                    // example, retryAttempt 1 gives the retry flow, and retryAttempt 2 gives chunk
                    // mode only when the lesson has a chunk. Any other value, or a config without
                    // additional feedback, completes at once.
                    if (activityConfig.hasAdditionalFeedback) {
                        if (retryAttempt == 2 && data.chunk != null) {
                            buildChunkModeFlow(scorerResultData)
                        } else if (retryAttempt == 1) {
                            buildRetryFlow(scorerResultData)
                        } else {
                            Completable.complete()
                        }
                    } else {
                        Completable.complete()
                    }
                }))
        }
        val advanceTask =
            object : ActionSubscriber() {
                override fun onCompleted() {
                    // awaitAdditionFeedback runs only when the whole chosen flow completes,
                    // including any retry or chunk mode.
                    awaitAdditionFeedback()
                }
            }

        feedbackFlow.subscribe(advanceTask)
    }

    /**
     * Sets up a second attempt. It points the player back at the lesson audio, changes the confirm
     * label and enables the player with a one-time help tip. It then plays the prompt and blocks
     * until the confirm button is clicked, and finally fades controls back and resumes the confirm
     * and player entities.
     */
    private fun buildRetryFlow(resultData: ScoreEntityResultData.OldScorerResultData): Completable {
        return Completable
            .fromAction(Action0 {
                onRetryStart?.invoke()
                // The url is reset to the lesson audio because earlier steps may have left the
                // player on another file.
                playerEntity.url = data.audioPath
                playerEntity.setCanRedoReadQuestion(true)
                confirmEntity.setText(R.string.sentence_repetition_answer_again)
            })
            .andThen(playerEntity.fadeOutAll()
                .mergeWith(confirmEntity.observePause().toCompletable())
                .mergeWith(playerEntity.enable().toCompletable())
                .mergeWith(Completable.fromAction(Action0 {
                    // show the help tip once the player has been used, then drop the listener
                    playerEntity.updateControlBlock {
                        tipEntity.observePause().toCompletable()
                            .mergeWith(Completable.fromAction(Action0 {
                                // The first tip click swaps to the full tip text and renders the
                                // sentence as HTML from the report. It also clears the click
                                // listener, so a second click does nothing.
                                tipEntity.setTipRes(R.drawable.icon_action_view_tip_24, R.string.sr_tip_title)
                                tipEntity.setTipClickListener(View.OnClickListener { view ->
                                    logUmsAction("click_sr_help_text")
                                    tipEntity.setTipIcon(null, R.string.sentence_repetition_tip)
                                    tipEntity.setTipClickListener(null)
                                    val spanned = HtmlCompatUtils.fromHtml(
                                        buildSentenceHtml(data.scorableSentence, resultData.engzoReport)
                                    )
                                    tipEntity.setContent(spanned)
                                    BehaviorTracker.trackClick(view)
                                })
                            }))
                            .subscribe()
                        // Clearing the control block right after it runs makes the tip setup
                        // happen once per retry flow.
                        playerEntity.updateControlBlock(null)
                    }
                })))
            .andThen(
                Completable.fromEmitter(Action1<CompletableEmitter> { emitter ->
                    playerEntity.play2().onErrorComplete().subscribe()
                    // The emitter completes only on a confirm click, so the rest of the retry flow
                    // waits for the user. play2 above is started without being waited on, and its
                    // errors are ignored.
                    confirmEntity.setOnClickListener(View.OnClickListener { view ->
                        playerEntity.stopAsync().subscribe()
                        tipEntity.observeResume().subscribeWithLog()

                        emitter.onCompleted()
                        BehaviorTracker.trackClick(view)
                    })
                }))
            .andThen(playerEntity.fadeInSecondary())
            .andThen(
                Completable.defer(Func0 {
                    // onRetryEnd fires at subscription time of this deferred step, which is after
                    // fadeInSecondary has finished.
                    onRetryEnd?.invoke()
                    confirmEntity.observeResume().toCompletable()
                        .mergeWith(playerEntity.observeResume().toCompletable())
                }))
    }

    /**
     * Precondition: data.chunk is non-null. onOutputFinished checks this before calling here.
     */
    private fun buildChunkModeFlow(resultData: ScoreEntityResultData.OldScorerResultData): Completable {
        // Runs once each time chunk mode is built, before the flow is subscribed.
        logUmsAction("enter_chunking")

        // Holds the chunk-scoring subscription so that a skip click can stop it.
        val compositeSubscription = CompositeSubscription()

        val entryChunk = data.chunk!!
        // A level-1 chunk expands to its children, or to an empty list when it has none. Any other
        // level is treated as a single chunk.
        val allChunks = when {
            entryChunk.level == 1 -> entryChunk.children ?: ArrayList()
            else -> arrayListOf(entryChunk)
        }

        // In chunk mode, a player click plays audio and disables the player afterwards when the
        // config forbids replaying the question.
        playerEntity.setOnControlClickListener {
            safeStartPlayWithDisableWhenPlaying(
                playerEntity,
                true,
                activityConfig.canRedoReadQuestion,
                Runnable {
                    if (!activityConfig.canRedoReadQuestion) {
                        playerEntity.setEnable(false)
                    }
                }
            )
            logUmsAction("click_chunk_player")
        }

        val chunkModeFlow = Completable.fromEmitter(Action1<CompletableEmitter> { emitter ->
            val playAllFlow = playAllChunkAudios(allChunks)
            // Chunk statuses are assigned from the sentence report before the chunks are drawn, so
            // the layout already shows which chunks passed.
            ChunkScoreAssigner.assignChunkStatuses(resultData, allChunks)

            // whichever finishes first wins: the user skipping chunk mode or the chunk presentation
            val chunkingFlow = Completable.amb(
                Completable.fromEmitter(Action1<CompletableEmitter> {
                    // This source never signals its own emitter. A skip click instead cancels the
                    // recording and hides the chunk views, then completes the chunk-mode emitter
                    // directly after unsubscribing everything.
                    chunkEntity.setSkipChunkClickListener {
                        compositeSubscription.unsubscribe()
                        unsubscribeAll()
                        scorerEntity.cancelRecording().toCompletable()
                            .mergeWith(chunkEntity.hideChunkViews())
                            .subscribeWithLog {
                                emitter.onCompleted()
                            }
                        logUmsAction("skip_chunk")
                    }
                }),
                resultEntity.hideResult().oneShot()
                    .mergeWith(resultEntity.hideScore().oneShot())
                    .andThen(chunkEntity.showChunksLayout().oneShot())
                    .andThen(chunkEntity.updateChunks(allChunks).oneShot())
                    .andThen(chunkEntity.enterChunkMode().oneShot())
                    .andThen(prepareChunks().oneCompleted())
                    .andThen(chunkEntity.showSkipChunkView().oneShot())
                    .andThen(playAllFlow)
            )
            // Runs once the presentation sequence completes: each weak chunk is scored, the chunk
            // views are hidden, and only then does chunk mode complete.
            chunkingFlow.subscribeWithPausable {
                ExerciseLogger.i("SentenceRepetitionFragment", "chunkModeCompletable end")
                val subscription = scoreAllChunks(allChunks)
                    .andThen(chunkEntity.hideChunkViews())
                    .subscribeWithLog {
                        logUmsAction("finish_chunk")
                        emitter.onCompleted()
                    }
                // Added so that a skip click can unsubscribe scoring that is still running.
                compositeSubscription.add(subscription)
            }
        })
        return chunkModeFlow
    }

    /**
     * Sends a toggle event with the given action name; the first, second and third flags are set
     * with no arguments.
     */
    private fun logUmsAction(action: String) {
        UmsEventListener
            .newBuilder<ToggleBuilder>(action)
            .attach(ToggleBuilder())
            .setFirst()
            .setSecond()
            .setThird()
            .builder.send()
    }

    private fun prepareChunks(): Completable {
        return chunkEntity.showChunkGuide()
    }

    /**
     * Builds one deferred step per chunk and runs them in order with concat, so each chunk starts
     * only after the previous chunk's emitter completes. Chunks already at 70 or above are
     * skipped. For example, scores of 80, 50 and 90 lead to recording only index 1.
     */
    private fun scoreAllChunks(all: List<Chunk>): Completable {
        val list = ArrayList<Completable>(all.size)
        for ((idx, chunk) in all.withIndex()) {
            list.add(Completable.defer(Func0<Completable> {
                Completable.fromEmitter(Action1<CompletableEmitter> { emitter ->
                    if (chunk.score >= 70) {
                        ExerciseLogger.i(
                            "SentenceRepetitionFragment",
                            "skip " + idx + " chunk(" + chunk.score + ")"
                        )
                        emitter.onCompleted()
                        return@Action1
                    }
                    ExerciseLogger.i(
                        "SentenceRepetitionFragment",
                        "score " + idx + " chunk(" + chunk.score + ")"
                    )
                    // Points the player at the chunk's reference audio and gives the scorer a
                    // filtered sentence for this chunk alone, so the reports below concern only
                    // this chunk.
                    playerEntity.url = chunk.audioPath
                    scorerEntity.scorerData =
                        EngzoScorerData(
                            ScorableSentence.createFiltered(chunk.text, chunk.spokenText, chunk.audioScorerPath, ""),
                            true
                        )
                    // Local to this chunk's step and counts only Report results, so errors and
                    // cancellations do not use up attempts.
                    var chunkTriedCount = 0
                    scorerEntity.subscribe { scorerAnswer ->
                        if (scorerAnswer is PlaybackResult.Report) {
                            chunkTriedCount++
                            ExerciseLogger.i(
                                "SentenceRepetitionFragment",
                                idx.toString() + " chunk " + chunkTriedCount + " scorer: " + scorerAnswer.report.overall
                            )
                            // Routing by attempt: a first score below 70 gives the first-failure
                            // handler, which records again without advancing. A second score below
                            // 70 advances through the second-failure handler, and any score of 70
                            // or more advances as correct. Below 70 on the third attempt or later
                            // advances as wrong. For example, 55 then 72 gives a first failure,
                            // then correct.
                            if (chunkTriedCount == 1 && scorerAnswer.report.overall < 70) {
                                processChunkFirstFailure(chunk, scorerAnswer)
                            } else if (chunkTriedCount == 2 && scorerAnswer.report.overall < 70) {
                                processChunkSecondFailure(chunk, scorerAnswer, emitter)
                            } else if (scorerAnswer.report.overall >= 70) {
                                processChunkCorrect(chunk, scorerAnswer, emitter)
                            } else {
                                processChunkWrong(chunk, scorerAnswer, emitter)
                            }
                        } else if (scorerAnswer is PlaybackResult.Error) {
                            ExerciseLogger.e(
                                "SentenceRepetitionFragment",
                                scorerAnswer.throwable,
                                "\u5f55\u97f3\u9519\u8bef"
                            )
                        } else if (scorerAnswer is PlaybackResult.EmptyState) {
                            ExerciseLogger.d("SentenceRepetitionFragment", "\u53d6\u6d88\u5f55\u97f3")
                        } else {
                            ExerciseLogger.d(
                                "SentenceRepetitionFragment",
                                "\u5f55\u97f3\u7b54\u6848\u4e0d\u5339\u914d"
                            )
                        }
                    }
                    // Starts the chunk: marks it current, hides the tip, plays the reference audio
                    // while the player is enabled, then disables the audio and starts the
                    // recording cycle.
                    subscribeCompletable(
                        chunkEntity.setCurrentChunk(idx, true).oneShot()
                            .mergeWith(chunkEntity.hideChunkTipAndTextView().oneShot())
                            .oneShot()
                            .andThen(
                                playerEntity.play2().oneCompleted()
                                    .mergeWith(playerEntity.enable().toCompletable())
                                    .oneCompleted()
                            )
                            .andThen(playerEntity.disableAudio().toCompletable().oneCompleted())
                            .andThen(scorerEntity.observeLoading().toCompletable()),
                        ActionSubscriber()
                    )
                })
            }))
        }
        return Completable.concat(list)
    }

    /**
     * Plays every chunk's reference audio once, in order. Each step sets the url and the current
     * chunk only when it is reached, so the player is not switched ahead of time.
     */
    private fun playAllChunkAudios(all: List<Chunk>): Completable {
        val list = ArrayList<Completable>(all.size)
        for ((idx, chunk) in all.withIndex()) {
            list.add(Completable.defer(Func0<Completable> {
                ExerciseLogger.i(
                    "SentenceRepetitionFragment",
                    "playAllChunkAudios $idx"
                )
                playerEntity.url = chunk.audioPath
                chunkEntity.setCurrentChunk(idx)
                    .andThen(playerEntity.play2().oneCompleted())
            }).oneCompleted())
        }
        return Completable.concat(list)
    }

    private fun processChunkSecondFailure(
        chunk: Chunk,
        scorerAnswer: PlaybackResult.Report,
        it: CompletableEmitter
    ) {
        ExerciseLogger.i("SentenceRepetitionFragment", "processChunkSecondFailedAnswer")
        val flow = Completable
            .defer(Func0 {
                // The score and status are written inside defer, so they change only when the flow
                // is subscribed.
                chunk.score = scorerAnswer.report.overall
                chunk.status = ChunksLayout.ChunkStatus.NORMAL_WRONG

                // Layout refresh, chunk animation and sound effect 2 run in parallel.
                chunkEntity.refreshLayout().oneShot()
                    .mergeWith(chunkEntity.playCurrentChunkAnimation().toCompletable().oneShot())
                    .mergeWith(soundEffectManager.playAsCompletable(2).oneShot())
            })
            .oneShot()
            .andThen(Completable.defer(Func0 {
                // The user's own recording is played back while the chunk text is highlighted from
                // the report. scorerData was set in scoreAllChunks before this handler could run.
                playerEntity.url = scorerAnswer.recordAudioFilePath
                playerEntity
                    .play2()
                    .oneCompleted()
                    .mergeWith(
                        chunkEntity.setSentenceTextCompletable(
                            ScorerReportUtil.highlightSentence(
                                scorerEntity.scorerData!!.sentence,
                                scorerAnswer.report
                            )
                        ).oneShot()
                    )
            }))
            .andThen(Completable.timer(300L, TimeUnit.MILLISECONDS, DWSchedulers.main()).oneCompleted())
            .andThen(Completable.defer(Func0 {
                playerEntity.url = chunk.audioPath
                playerEntity
                    .play2()
            }).oneCompleted())
        flow.subscribeWithPausable { it.onCompleted() }
    }

    private fun processChunkFirstFailure(
        chunk: Chunk,
        scorerAnswer: PlaybackResult.Report
    ) {
        // Does not complete the chunk emitter. After marking the chunk wrong and replaying the
        // user's recording, it hands over to scoreChunkSecondTime for one more attempt.
        ExerciseLogger.i("SentenceRepetitionFragment", "processChunkSecondFailedAnswer")
        val processChunkFirstCompletable = Completable
            .defer(Func0 {
                chunk.score = scorerAnswer.report.overall
                chunk.status = ChunksLayout.ChunkStatus.NORMAL_WRONG
                chunkEntity.refreshLayout()
                    .mergeWith(chunkEntity.playCurrentChunkAnimation().toCompletable())
                    .mergeWith(soundEffectManager.playAsCompletable(2))
            })
            .oneShot()
            .andThen(Completable.defer(Func0 {
                playerEntity.url = scorerAnswer.recordAudioFilePath
                playerEntity.play2().oneCompleted()
                    .observeOn(DWSchedulers.main())
                    .andThen(
                        chunkEntity.showToOpenChunkTip {
                            // A tip click rewinds the player and shows the highlighted chunk text.
                            // The reference audio plays alongside the tip, with the player
                            // enabled.
                            playerEntity.seekTo(0L)
                            chunkEntity.setSentenceText(
                                ScorerReportUtil.highlightSentence(
                                    scorerEntity.scorerData!!.sentence,
                                    scorerAnswer.report
                                )
                            )
                            logUmsAction("click_chunk_tips")
                        }
                            .mergeWith(
                                Completable.defer(Func0 {
                                    playerEntity.url = chunk.audioPath
                                    playerEntity.play2()
                                }).mergeWith(playerEntity.enable().toCompletable())
                            )
                            .oneCompleted()
                    )
                    .andThen(playerEntity.disableAudio().toCompletable().oneShot())
                    .andThen(soundEffectManager.playAsCompletable(6).oneCompleted())
            }))
        processChunkFirstCompletable.subscribeWithPausable {
            scoreChunkSecondTime(scorerAnswer)
        }
    }

    /**
     * Records the chunk again: playAutoStart plays the prompt and the scorer observes the next
     * recording. Its report goes back to the subscriber set up in scoreAllChunks, where it counts
     * as attempt 2.
     */
    private fun scoreChunkSecondTime(scorerAnswer: PlaybackResult.Report) {
        ExerciseLogger.i("SentenceRepetitionFragment", "score chunk second time")
        logUmsAction("chunk_retry")
        val chunksFlow = chunkEntity.showToOpenChunkTip {
            // A tip click in this phase cancels any recording in progress and shows the
            // highlighted text before restarting playback and recording.
            scorerEntity
                .cancelRecording()
                .toCompletable()
                .subscribeWithLog()
            chunkEntity.setSentenceText(
                ScorerReportUtil.highlightSentence(
                    scorerEntity.scorerData!!.sentence,
                    scorerAnswer.report
                )
            )
            // Earlier agent subscriptions are cleared so the original playAutoStart/observeLoading
            // chain does not run alongside the restarted one.
            unsubscribeAll()
            subscribeCompletable(
                playerEntity.playAutoStart(true).oneCompleted()
                    .andThen(chunkEntity.showToOpenChunkTipAndNoChangeClickListener().oneShot())
                    .andThen(scorerEntity.observeLoading().toCompletable()),
                ActionSubscriber()
            )
            logUmsAction("click_chunk_tips")
        }
        // The tip display and the auto-start playback run together, and recording starts after
        // both complete.
        subscribeCompletable(
            chunksFlow
                .oneShot()
                .mergeWith(playerEntity.playAutoStart(true).oneCompleted())
                .andThen(scorerEntity.observeLoading().toCompletable()),
            ActionSubscriber()
        )
    }

    /**
     * Handles a score below 70 after the second attempt. It marks the chunk wrong, plays effect 2
     * with the animation, replays the user's recording, then completes the emitter.
     */
    private fun processChunkWrong(
        try0Chunk: Chunk,
        scorerAnswer: PlaybackResult.Report,
        it: CompletableEmitter
    ) {
        // State changes are deferred until subscription, as in the other failure handlers.
        val flow = Completable.defer(Func0 {
            try0Chunk.score = scorerAnswer.report.overall
            try0Chunk.status = ChunksLayout.ChunkStatus.NORMAL_WRONG

            chunkEntity.refreshLayout()
                .mergeWith(
                    chunkEntity.playCurrentChunkAnimation().toCompletable()
                        .mergeWith(soundEffectManager.playAsCompletable(2).oneShot())
                )
        })
            .oneShot()
            .andThen(Completable.defer(Func0 {
                playerEntity.url = scorerAnswer.recordAudioFilePath
                playerEntity
                    .play2()
                    .oneCompleted()
            }).oneCompleted())
        flow.subscribeWithPausable {
            it.onCompleted()
        }
    }

    /**
     * Handles a passing chunk. The status is set right away, before the flow is built, so the
     * refreshed layout shows the correct state. It then plays effect 1, the user's recording, a
     * 300 ms pause and the reference audio.
     */
    private fun processChunkCorrect(
        chunk: Chunk,
        scorerAnswer: PlaybackResult.Report,
        it: CompletableEmitter
    ) {
        chunk.score = scorerAnswer.report.overall
        chunk.status = ChunksLayout.ChunkStatus.NORMAL_CORRECT

        val flow = chunkEntity.refreshLayout().oneShot()
            .mergeWith(chunkEntity.hideChunkTipAndTextView())
            .mergeWith(soundEffectManager.playAsCompletable(1).oneShot())
            .andThen(Completable.defer(Func0 {
                playerEntity.url = scorerAnswer.recordAudioFilePath
                playerEntity
                    .play2()
                    .oneCompleted()
            }).oneCompleted())
            .andThen(Completable.timer(300L, TimeUnit.MILLISECONDS, DWSchedulers.main()).oneCompleted())
            .andThen(Completable
                .defer(Func0 {
                    playerEntity.url = chunk.audioPath
                    playerEntity
                        .play2()
                        .oneCompleted()
                }).oneCompleted())
            .mergeWith(chunkEntity.playCurrentChunkAnimation().toCompletable())
        flow.subscribeWithPausable {
            it.onCompleted()
        }
    }

    // region for normal sentence display
    private fun buildSentenceHtml(
        sentence: ScorableSentence,
        report: EngzoScorerReport?
    ): String {
        // Builds the HTML tip for the full sentence, using the per-word scores from the report.
        val ratio = ScorerReportUtil.getWordScores(report)
        var sentenceBuild =
            sentence.text

        // With no report, or an overall score of 0, the whole sentence is wrapped in one font
        // color.
        if (report == null || report.overall == 0f) {
            sentenceBuild = String.format(
                "<font color=\"%s\">%s</font>",
                15943238,
                sentence.text
            )
        } else {
            if (ratio != null && ratio.isNotEmpty()) {
                // Words come from splitting on whitespace and are paired with the scores by index.
                // For example, five words with four scores give HTML for only the first four
                // words, and the fifth is dropped.
                val words = sentence.text.split(("\\s+").toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val wordBuilder = StringBuilder()
                val minCount = min(ratio.size, words.size)
                for (i in 0 until minCount) {
                    wordBuilder.append(
                        buildWordHtml(
                            words[i],
                            ratio[i]
                        )
                    )
                    // Reassigned on every pass. When there are no words or no scores, the loop
                    // does not run and the plain sentence text is returned.
                    sentenceBuild = wordBuilder.toString()
                }
            }
        }
        return sentenceBuild
    }

    private fun buildWordHtml(
        text: String,
        level: Float
    ): String {
        // A word scoring 65 or more is replaced by underscores of the same length, so "hello" at
        // 70 becomes "_____". Lower-scoring words are shown as written, in another color. Each
        // fragment ends with a space.
        return when {
            level >= 65 -> String.format(
                "<font color=\"%s\">%s </font>",
                -16777216,
                "_".repeat(text.length)
            )
            else -> String.format(
                "<font color=\"%s\">%s </font>",
                15943238,
                text
            )
        }
    }
}
// endregion

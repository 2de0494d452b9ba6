/*
 * Scores one word-intonation recording and drives what follows it. The user's answer is decoded on
 * the io dispatcher into a single correct or incorrect verdict. That verdict is shown on the halo
 * and on every rise and fall position, then played back as audio feedback. A correct answer posts
 * the finish event after a 500 ms pause, and a wrong one goes to handleRecordResult.
 * handleRecordResult offers a low-score retry or skip choice, or plays personalized feedback and
 * jumps back to practice, or finishes, depending on whether the recording was valid and on
 * retryCount.
 */
package com.liulishuo.engzo.bell.business.process.activity.wordintonation

import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationConfig
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationData
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationFragment
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.stopThen
import com.liulishuo.engzo.bell.business.model.score.WordIntonationScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordIntonationResultProcess(private val data: WordIntonationData,
                                  private val view: WordIntonationFragment) : BaseProcess2<WordIntonationData>(data) {
    override val id: String
        get() = "WordIntonationResultProcess"

    private val config: WordIntonationConfig
        get() = WordIntonationConfig.instance

    /**
     * Counts valid recordings seen by this instance, and invalid recordings never raise it.
     * handleRecordResult compares it with 2: at count 1 a valid wrong answer gets feedback and a
     * return to practice, and once a valid wrong answer brings it to 2 the activity finishes
     * instead.
     */
    private var retryCount: Int = 0

    /**
     * Parsed once, when the process is constructed; its rise and fall position pairs are the spans
     * that playFeedback marks right or wrong.
     */
    private val richTextPairs = RichTextParser.parse(data.richText)

    /**
     * Receives each valid result's verdict, retry count and request id, and later supplies the
     * personalized feedback bundle that doRetry plays.
     */
    private val scoreSubmitter: CommonPersonalizedFeedback = CommonPersonalizedFeedback(data.lessonId,
            data.activityId,
            data.activityType,
            data.segmentType,
            view.ums,
            config)

    override fun onBindProcess() {
        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            wordSearchableInjector.attachSearch(view.primaryText)
            val result = view.userAnswer
            if (result.valid()) {
                // Incremented before scoring so that the count passed to scoreSubmitter and
                // checked in handleRecordResult already includes this attempt.
                retryCount++
            }
            launch(config.errorHandler()) {
                // JSON decoding runs on the io dispatcher; only the Boolean verdict comes back for
                // the main-thread work below.
                val isRight = withContext(AppDispatchers.io) {
                    val score: WordIntonationScore? = try {
                        JsonHelper.gson.fromJson(result.dataInJson, WordIntonationScore::class.java)
                    } catch (e: Throwable) {
                        // A malformed payload is logged and treated as no score, so it ends up as
                        // a wrong answer rather than an exception.
                        BellLogger.logThrowable("BellProcessResult", e, "failed to decode data to ${WordIntonationScore::class.java}")
                        null
                    }
                    // Operator precedence makes this (score?.isCorrect ?: false) &&
                    // result.valid(), so a score that fails to parse counts as wrong, and so
                    // does an invalid recording even when its score says correct.
                    score?.isCorrect ?: false && result.valid()
                }
                withContext(AppDispatchers.main) {
                    // Only valid recordings are reported and saved; an invalid one still gets the
                    // failure feedback below.
                    if (result.valid()) {
                        scoreSubmitter.mayNeedRequestPersonalizedFeedback(isRight, retryCount, result.requestId)
                        saveGeneralResult(isRight, result.generalScore)
                    }
                    // This callback runs after the feedback playback and picks the next step from
                    // the verdict.
                    playFeedback(isRight, result.playbackAudioPath, {
                        if (isRight) {
                            subscribeInterruptibleOnComplete(Completable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(SchedulerProvider.main()),
                                    Action {
                                        postFinishEvent()
                                    }
                            )
                        } else {
                            // Passing result.valid() separates an unusable recording (false) from
                            // a valid but wrong one (true).
                            handleRecordResult(result.valid())
                        }
                    })
                }
            }
        })
    }

    private fun playFeedback(pass: Boolean, audioUrl: String, nextAction: () -> Unit) {
        view.halo?.state =
                if (pass) {
                    BellHalo.HaloState.createSuccessState()
                } else {
                    BellHalo.HaloState.createFailedState()
                }
        // Every rise and fall position gets the same value, pass, so the whole word is marked
        // either all right or all wrong. A position listed in both lists simply keeps that one
        // value.
        val sparseBooleanArray = HashMap<Pair<Int, Int>, Boolean>(richTextPairs.risePositions.size + richTextPairs.fallPositions.size)
        richTextPairs.risePositions.forEach { position ->
            sparseBooleanArray[position] = pass
        }
        richTextPairs.fallPositions.forEach { position ->
            sparseBooleanArray[position] = pass
        }
        view.primaryText.correctnessDelegate.setStates(sparseBooleanArray)
        if (pass) {
            // On success only the correct effect plays, and nextAction follows it.
            view.player.playCorrectEffect(nextAction)
        } else {
            // wrong-answer effect, then the user's recording, then the sample recording
            val playback = view.player.playSoundEffectRx("wrong.aac")
                    .observeOn(scheduler)
                    .andThen(
                            view.player.playSingleMediaRx(PathPlayableSource(audioUrl))
                    )
                    .observeOn(scheduler)
                    .andThen(
                            view.player.playSingleMediaRx(PathPlayableSource(data.audioPath))
                                    .doOnSubscribe {
                                        view.tipText.setText(R.string.bell_listen_to_sample_record)
                                        // The right and wrong marks are cleared while the sample
                                        // plays, and the tip text is cleared again when the sample
                                        // completes.
                                        view.primaryText.correctnessDelegate.reset()
                                    }
                                    .doOnComplete {
                                        view.tipText.text = null
                                    }
                    )
                    .observeOn(scheduler)
                    .doOnComplete {
                        // Reached only after all three clips complete, so the next step never
                        // overlaps the sample audio.
                        nextAction()
                    }
            // Subscribing through the process lets an interrupt of the process stop the
            // three-step playback before nextAction runs.
            subscribeInterruptibleQuietly(playback)
        }
    }

    private fun doRetry() {
        launch(AppDispatchers.main) {
            // A null bundle means there is no personalized feedback to play, so the process goes
            // straight back to practice.
            val bundle = scoreSubmitter.providePersonalizedFeedback()
            if (bundle == null) {
                completeProcess()
            } else {
                bundle.playAudioFeedback(config, view.player, {
                    completeProcess()
                })
            }
        }
    }

    private fun showTargetWord() {
        wordSearchableInjector.attachSearch(view.primaryText)
        // Hands this process's id to the fragment, which jumps back to the practice step.
        view.jumpBackToPractice(id)
    }

    private fun handleRecordResult(needRetry: Boolean) {
        // needRetry is false only for an invalid recording. In that case the recorder shows a low
        // score, and the user chooses between retrying and skipping.
        if (!needRetry) {
            with(view.recorderView) {
                showLowScore()
                setClickRetryViewListener {
                    reset()
                    showTargetWord()
                }
                setClickSkipViewListener {
                    reset()
                    subscribeInterruptibleOnComplete(Completable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(SchedulerProvider.main()),
                            Action {
                                postFinishEvent()
                            }
                    )
                }
            }
        } else if (retryCount < 2) {
            // A valid wrong answer while retryCount is still 1 gets personalized feedback and then
            // returns to practice.
            doRetry()
        } else {
            // A valid wrong answer once retryCount has reached 2 ends the activity after the same
            // 500 ms pause used for success.
            subscribeInterruptibleOnComplete(Completable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.main()),
                    Action {
                        postFinishEvent()
                    }
            )
        }
    }

    private fun completeProcess() {
        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            val callback = {
                showTargetWord()
            }
            // The jump back to practice is passed to view.player.stopThen as its callback rather
            // than called directly.
            view.player.stopThen(callback)
        })
    }

    companion object
}

/*
 * Grades one spoken attempt at a sentence and runs the feedback that follows it. onBindProcess
 * decodes the score JSON on a background dispatcher. It maps each scored word range from
 * punctuation-free text back to the displayed sentence and sorts the attempt into a ResultState,
 * then reacts on the main dispatcher. A correct attempt turns the whole sentence jade and
 * finishes. Otherwise words are coloured by grade and an audio chain plays. The three position
 * lists are shared state that resolveResultState fills before doOnIncorrect reads them, and
 * checkRetry then chooses between a retry/skip prompt, personalized feedback with a restart, or
 * finishing.
 */
package com.liulishuo.engzo.bell.business.process.activity.sentencepronoun

import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playRandomCorrectFeedback
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.ai.phoneme.splitWords
import com.liulishuo.engzo.bell.business.util.AssetMediaSources
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import java.util.concurrent.TimeUnit
import com.liulishuo.engzo.bell.business.fragment.SentencePronounFragment
import com.liulishuo.engzo.bell.business.logging.SentencePronounActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.SentencePronounData
import com.liulishuo.engzo.bell.business.model.score.SentencePronounScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Takes the sentence data and the fragment whose views, player, halo and recorder it drives; id
 * defaults to "SentencePronounResult".
 */
class SentencePronounResultProcess(
    val data: SentencePronounData,
    val view: SentencePronounFragment,
    override val id: String = "SentencePronounResult"
) : BaseProcess2<SentencePronounData>(data) {

    companion object

    /**
     * 有效作答次数
     */
    private var attemptCount = 0

    /**
     * These three lists hold ranges in the displayed sentence, keyed by grade; each
     * resolveResultState call clears and refills them, and doOnIncorrect colours spans from them.
     */
    private val perfectPositions = arrayListOf<Position>()
    private val correctPositions = arrayListOf<Position>()
    private val incorrectPositions = arrayListOf<Position>()

    /**
     * Built once per process from the activity's identifiers; a valid attempt may ask it to
     * request personalized feedback, and checkRetry later asks it to provide that feedback.
     */
    private val resultUploader = CommonPersonalizedFeedback(
        data.lessonId,
        data.activityId,
        data.activityType,
        data.segmentType,
        view.ums,
        SentencePronounActivityLoggerTag
    )

    override fun onBindProcess() {
        // The example replay is hidden and word lookup is detached while the result shows; restart
        // re-attaches the lookup.
        view.view!!.findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice).visibility = View.GONE
        wordSearchableInjector.removeSearch(view.view!!.findViewById<TextView>(R.id.tvSentencePronoun))
        val results = view.userAnswerRecord
        // Only valid recordings count, and the increment happens before checkRetry reads
        // attemptCount, so the first valid attempt sees 1 there.
        if (results.valid()) {
            attemptCount++
        }
        val resultJob = async(AppDispatchers.background()) {
            // 先在后台线程进行结果判断，总体可以被用户感觉到的UI改变放到主线程进行
            // 不然会感觉到卡慢
            val result: SentencePronounScore = try {
                // If decoding fails, the error is logged and the !! below throws on the null, so
                // no result state is produced.
                JsonHelper.gson.fromJson(results.dataInJson, SentencePronounScore::class.java)
            } catch (e: Throwable) {
                BellLogger.error(
                    "BellProcessResult",
                    e,
                    "failed to decode data to ${SentencePronounScore::class.java}"
                )
                null
            }!!
            // Scores carry ranges in punctuation-free text, so they must be translated before any
            // span can be placed on the displayed sentence.
            val map = buildPositionMap(data.richText)
            val resultState = resolveResultState(result, map)
            resultState to result
        }

        launch(
            AppDispatchers.main + SentencePronounActivityLoggerTag.errorHandler()
        ) {
            val (state, result) = resultJob.await()
            // Both a correct state and a valid recording are needed to count the attempt as
            // correct.
            val isCorrect = state in arrayOf(ResultState.CORRECT_PERFECT, ResultState.CORRECT)
                    && results.valid()
            // An invalid recording skips saving the score and the feedback request, and goes
            // straight to the incorrect path with resultValid false, which leads checkRetry to the
            // retry/skip prompt.
            if (!results.valid()) {
                doOnIncorrect(result, results.playbackAudioPath, results.valid())
            } else {
                saveGeneralResult(isCorrect, results.generalScore)
                resultUploader.mayNeedRequestPersonalizedFeedback(isCorrect, attemptCount, results.requestId)

                when (state) {
                    // Both correct states colour the whole sentence jade; only the perfect one
                    // plays a random correct feedback before scheduleFinish.
                    ResultState.CORRECT_PERFECT -> {
                        view.halo?.state = BellHalo.HaloState.createSuccessState()
                        view.view!!
                            .findViewById<TextView>(R.id.tvSentencePronoun).text = RichTextParser.parse(
                            data.richText
                        ).format(
                            textColor = R.color.bell_jade
                        )
                        view.player.playCorrectEffect {
                            playRandomCorrectFeedback()
                        }
                    }
                    ResultState.CORRECT -> {
                        view.halo?.state = BellHalo.HaloState.createSuccessState()
                        view.view!!
                            .findViewById<TextView>(R.id.tvSentencePronoun).text = RichTextParser.parse(
                            data.richText
                        ).format(
                            textColor = R.color.bell_jade
                        )
                        view.player.playCorrectEffect {
                            scheduleFinish()
                        }
                    }
                    // Both incorrect states share doOnIncorrect; whether extra mispronunciation
                    // audio plays is decided there from haveMisPronoun.
                    ResultState.INCORRECT_MIS_PRONOUN -> {
                        doOnIncorrect(result, results.playbackAudioPath, results.valid())
                    }
                    ResultState.INCORRECT_NOT_MIS_PRONOUN -> {
                        doOnIncorrect(result, results.playbackAudioPath, results.valid())
                    }
                }
            }
        }
    }

    private fun playRandomCorrectFeedback() {
        view.player.playRandomCorrectFeedback { scheduleFinish() }
    }

    /** Finishes the process after a short pause that lets the last feedback settle on screen. */
    private fun scheduleFinish() {
        // The 500 ms timer result is observed on the main scheduler before postFinishEvent runs.
        subscribeInterruptible(Completable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(DWSchedulers2.main()), Action { postFinishEvent() })
    }

    /**
     * Sorts each scored word into a grade list and derives the overall state. With isCorrect null,
     * the score alone decides: 92 is perfect, 80 is correct, 60 is incorrect. With isCorrect true,
     * 90 or more is perfect and 85 is only correct. With isCorrect false, the word is incorrect
     * whatever its score.
     */
    private fun resolveResultState(
        result: SentencePronounScore,
        map: HashMap<Position, Position>
    ): ResultState {
        // The word count of the displayed sentence is the yardstick for perfection. In a five-word
        // sentence with four words at 90 or more and no errors, the result is CORRECT, not
        // CORRECT_PERFECT, because 4 ≠ 5.
        val list = splitWords(RichTextParser.parse(data.richText).text)
        perfectPositions.clear()
        correctPositions.clear()
        incorrectPositions.clear()

        result.scores?.forEach {
            // A scored range that is absent from the map makes error() throw
            // IllegalStateException, which aborts the background job.
            val mp = map[Position(it.startPosition, it.endPosition)]
                ?: error("Not found compatible position for $it")
            when (it.isCorrect) {
                true -> {
                    if (it.score >= 90) {
                        perfectPositions.add(mp)
                    } else {
                        correctPositions.add(mp)
                    }
                }
                false -> {
                    incorrectPositions.add(mp)
                }
                else -> {
                    when (it.score) {
                        in 90..100 -> {
                            perfectPositions.add(mp)
                        }
                        in 75 until 90 -> {
                            correctPositions.add(mp)
                        }
                        else -> {
                            incorrectPositions.add(mp)
                        }
                    }
                }
            }
        }

        SentencePronounActivityLoggerTag.d("correctPerfectCount: $perfectPositions")
        SentencePronounActivityLoggerTag.d("correctCount: $correctPositions")
        SentencePronounActivityLoggerTag.d("incorrectCount: $incorrectPositions")
        // Any incorrect word rules out both correct states; after that, haveMisPronoun alone
        // splits the two incorrect states.
        return when {
            incorrectPositions.size == 0 -> {
                if (perfectPositions.size == list.size) {
                    ResultState.CORRECT_PERFECT
                } else {
                    ResultState.CORRECT
                }
            }
            // 有错误，但是没有读音错误
            !result.haveMisPronoun -> {
                ResultState.INCORRECT_NOT_MIS_PRONOUN
            }
            // 有错误，并且有读音错误
            else -> {
                ResultState.INCORRECT_MIS_PRONOUN
            }
        }
    }


    /**
     * Colours the sentence by grade and then plays the correction audio. resultValid gates the
     * mispronunciation clips and is passed on to checkRetry.
     */
    private fun doOnIncorrect(
        result: SentencePronounScore,
        userAudioPath: String,
        resultValid: Boolean
    ) {
        view.halo?.state = BellHalo.HaloState.createFailedState()
        // The spans are laid over the text already on screen, so the positions must be in
        // displayed-text coordinates, which buildPositionMap provides.
        val text = view.view!!.findViewById<TextView>(R.id.tvSentencePronoun).text
        val spannable = SpannableStringBuilder(text)
        // Perfect and correct words both get jade and incorrect words get red, so the two green
        // grades look the same here.
        perfectPositions.forEach { position ->
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        view.requireContext(),
                        R.color.bell_jade
                    )
                ),
                position.start,
                position.end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        correctPositions.forEach { position ->
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        view.requireContext(),
                        R.color.bell_jade
                    )
                ),
                position.start,
                position.end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        incorrectPositions.forEach { position ->
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        view.requireContext(),
                        R.color.bell_red
                    )
                ),
                position.start,
                position.end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        view.view!!.findViewById<TextView>(R.id.tvSentencePronoun).text = spannable
        val playList = arrayListOf<MediaSource>()
        // The feedback line is filled from misPronounIpa, or from an empty string when it is null.
        // The intro clip, the phoneme sound (only if its file exists on disk) and the outro clip
        // are queued in that order.
        if (result.haveMisPronoun && resultValid) {
            view.view!!.findViewById<TextView>(R.id.tvSentencePronounFeedback).visibility = View.VISIBLE
            view.view!!.findViewById<TextView>(R.id.tvSentencePronounFeedback).text =
                view.getString(R.string.bell_sentence_pronoun_mis_pronoun, result.misPronounIpa ?: "")

            playList.add(
                AssetMediaSources.fromAsset("sentence_pronoun_mis_1.aac")
            )
            val path = AudioPathResolver.pronounSoundPath(result.misPronounIpa ?: "")
            val file = File(path)
            if (file.exists()) {
                playList.add(
                    MediaSourceProvider.createMediaSource(
                        Uri.fromFile(file)
                    )
                )
            } else {
                SentencePronounActivityLoggerTag.e("Not found pronoun sound for ${data.activityId}")
            }
            playList.add(
                AssetMediaSources.fromAsset("sentence_pronoun_mis_2.aac")
            )
        }
        // After any mispronunciation clips, the user's own recording plays, then the example
        // audio; list order is play order.
        playList.add(
            MediaSourceProvider.createMediaSource(
                Uri.fromFile(File(userAudioPath))
            )
        )
        playList.add(
            MediaSourceProvider.createMediaSource(
                Uri.fromFile(File(data.audioPath))
            )
        )
        // The same action runs on both normal finish and playback error, so the retry decision
        // always happens even if audio fails.
        val completeAction = {
            checkRetry(resultValid)
        }
        view.player.playWrongEffect {
            view.player.playDiscontinuitySources(
                playList.toTypedArray(),
                snapshotSuffix = "sentence pronoun incorrect",
                onFinished = {
                    completeAction()
                },
                errorAction = {
                    completeAction()
                }
            )
        }
    }


    /**
     * Three paths. An invalid recording shows the low-score prompt, with retry leading to restart
     * and skip leading to finish. A valid attempt while attemptCount is below 2 (the first one)
     * tries personalized feedback and then restarts. A later valid attempt finishes.
     */
    private fun checkRetry(resultValid: Boolean) {
        if (!resultValid) {
            val recorderView = view.recorderView
            recorderView.showLowScore()
            recorderView.setClickRetryViewListener {
                recorderView.reset()
                restart()
            }
            recorderView.setClickSkipViewListener {
                recorderView.reset()
                scheduleFinish()
            }
        } else if (attemptCount < 2) {
            launch(AppDispatchers.main) {
                val attempt = resultUploader.providePersonalizedFeedback()
                // With no personalized feedback available, the process restarts directly;
                // otherwise the feedback audio plays first.
                if (attempt == null) {
                    completeThenRestart()
                } else {
                    attempt.playAudioFeedback(
                        SentencePronounActivityLoggerTag,
                        view.player
                    ) {
                        completeThenRestart()
                    }
                }
            }
        } else {
            scheduleFinish()
        }
    }


    /**
     * Puts the sentence back into its initial interactive state and asks the fragment to present
     * it again.
     */
    private fun restart() {
        // This rebinds the word clicker that was unbound in onBindProcess before the presentation
        // starts again.
        wordSearchableInjector.attachSearch(
            view.view!!.findViewById<TextView>(R.id.tvSentencePronoun)
        )
        view.startPresentation()
    }

    // 去掉标点后的单词位置 -> 原文中的单词位置
    private fun buildPositionMap(richText: String): HashMap<Position, Position> {
        val matches = splitWords(RichTextParser.parse(richText.replace("[,.?!]".toRegex(), "")).text)
        val keys = splitWords(RichTextParser.parse(richText).text)
        val map = HashMap<Position, Position>(matches.size)
        // Pairing by index relies on both splits giving the same words in the same order; the
        // stripped range is the key and the displayed range is the value.
        keys.forEachIndexed { index, range ->
            val match = matches[index]
            map[Position(
                match.first,
                match.second
            )] = Position(range.first, range.second)
        }
        return map
    }


    /**
     * The four outcomes resolveResultState can return; onBindProcess branches on them.
     */
    enum class ResultState {
        CORRECT_PERFECT,
        CORRECT,
        INCORRECT_MIS_PRONOUN,
        INCORRECT_NOT_MIS_PRONOUN
    }

    /**
     * Routes the try-again step through subscribeInterruptible instead of calling it directly.
     */
    private fun completeThenRestart() {
        // An already-completed Completable is used so that CompleteAction runs through
        // subscribeInterruptible.
        subscribeInterruptible(Completable.complete(), CompleteAction(this))
    }

    /**
     * Plays the try-again effect, and only after it ends calls restart on the owning process.
     */
    class CompleteAction(private val process: SentencePronounResultProcess) : Action {
        override fun run() {
            process.view.player.playTryAgainEffect {
                process.restart()
            }
        }
    }

    /**
     * Value equality lets stripped ranges work as HashMap keys. For example, Position(3, 6) hashes
     * to 3*31+6 = 99, and any two Positions with equal start and end match.
     */
    class Position(val start: Int, val end: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Position) return false
            return start == other.start && end == other.end
        }

        override fun hashCode(): Int {
            return start * 31 + end
        }

        override fun toString(): String {
            return "Position(start=$start, end=$end)"
        }

    }
}

/*
 * Shows the result of an intonation-in-groups answer and drives what follows: an overall attempt,
 * per-slice correction, then a final overall try. On each bind it reads the latest recording from
 * the overall or slice answer process on the IO dispatcher, decodes the score, saves the result
 * and informs the feedback uploader. On the main dispatcher it then marks correctness on the text,
 * plays a success or failure effect, and replays the user's recording against a sample. Shared
 * counters and flags (overallRetryCount, sliceRetryCount, finalTry, wrongSliceIndex) decide which
 * answer process the tree switches back to. onBindProcess and doTryAgain both read these same
 * values, so they must be changed together.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroups

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playIntonationInGroupSAudio
import com.liulishuo.engzo.bell.business.common.playIntonationInGroupSSliceAudio
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.logging.IntonationInGroupSActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.model.score.IntonationInGroupSScore
import com.liulishuo.engzo.bell.business.model.score.IntonationInGroupSScoreSlice
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationShowResultSlice
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.AlphaSpan
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.media.PlayableSource
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * data supplies the full sample audio, the per-slice question audios and the rich text; slice
 * supplies the views, the player and the process tree used by every step.
 */
class IntonationInGroupSShowResultProcess(
    val data: IntonationInGroupSData,
    val slice: IntonationShowResultSlice,
    override val id: String = "IntonationInGroupSShowResultProcess"
) : BaseProcess2<IntonationInGroupSData>(data) {
    companion object {
        /**
         * Trailing characters that getSliceRange leaves out of a slice's fully visible range.
         */
        private val PUNCTUATION_CHARS = arrayOf(',', '.', '!', '?')
    }
    /**
     * Overall failures counted by checkOverallRemainTimes; a value above 1 sends binds and retries
     * into slice mode unless finalTry is set.
     */
    private var overallRetryCount: Int = 0
    /**
     * Failures on the current slice. It returns to 0 when the slice is passed or after its second
     * failure, so each slice gets exactly one retry.
     */
    private var sliceRetryCount: Int = 0
    /**
     * Set only by showFinalResult, so it keeps the overall score through slice mode.
     * showResultAsync decodes into its own local value and leaves this field alone.
     */
    private var score: IntonationInGroupSScore? = null
    /**
     * Deferred search attachment, run by goToOverallAnswer or goToSliceAnswer just before
     * switching. Each mode replaces it with its own target range.
     */
    private var wordSearchAction: (() -> Unit)? = null
    private var finalTry = false

    /**
     * Index into score.intonations of the slice being corrected. It is -1 until
     * advanceToNextWrongSlice first finds a wrong slice, and it only grows after that.
     */
    var wrongSliceIndex = -1
        private set

    /**
     * Counts every bind and is passed to the uploader together with each result.
     */
    private var showResultCount: Int = 0
    /**
     * Decides from each result whether personalized feedback is needed, and later hands that
     * feedback to doTryAgain.
     */
    private val uploader = CommonPersonalizedFeedback(
        data.lessonId,
        data.activityId,
        data.activityType,
        data.segmentType,
        slice.ums,
        IntonationInGroupSActivityTag
    )

    override fun onBindProcess() {
        IntonationInGroupSActivityTag.d("$id onBindProcess, $finalTry, $overallRetryCount")
        showResultCount += 1
        // Search is attached to the whole text on every bind; narrower slice ranges are attached
        // only through wordSearchAction.
        wordSearchableInjector.attachSearch(slice.primaryText)
        // Slice answers are judged once the overall retries are used up, until the final try.
        if (finalTry || overallRetryCount <= 1) {
            showFinalResult()
        } else {
            showResultAsync()
        }
    }

    /**
     * Overall scoring: the IO step returns the pair (all intonations correct, record) and the main
     * step shows it. A missing score counts as correct here. For example, intonations [true,
     * false] give false, so the wrong effect and the replay follow.
     */
    private fun showFinalResult() {
        if (slice.primaryText != null) {
            slice.tipText?.text = ""

            val calculateAsync = async(AppDispatchers.ioScheduler) {
                val process =
                    slice.processTree.getProcess<IntonationInGroupSUserAnswerProcess>("IntonationInGroupSUserAnswerProcess")
                val recordResult = process.latestResult()
                score = decodeScore(recordResult)
                IntonationInGroupSActivityTag.d("$id overall score result: $score")
                val allIntonationCorrect = score?.intonations?.all { it.isCorrect } ?: true
                uploader.mayNeedRequestPersonalizedFeedback(allIntonationCorrect, showResultCount, recordResult.requestId)
                saveGeneralResult(allIntonationCorrect, recordResult.generalScore)
                allIntonationCorrect to recordResult
            }

            launch(AppDispatchers.main + IntonationInGroupSActivityTag.errorHandler()) {
                val (overallResult, recordResult) = calculateAsync.await()

                val validRecording = recordResult.valid()
                IntonationInGroupSActivityTag.d("$id overall result: $overallResult")
                // Marks every intonation with its own correctness, with no forced result, before
                // any effect plays.
                score?.intonations?.let(::applySliceCorrectness)
                // The already-complete Completable only routes this step through
                // subscribeInterruptibleOnComplete.
                subscribeInterruptibleOnComplete(Completable.complete(), Action {
                    // Only a correct score from a valid recording ends the activity by stopping
                    // the process tree. An invalid recording fails even when every intonation is
                    // correct.
                    if (overallResult && validRecording) {
                        slice.haloView?.state = BellHalo.HaloState.createSuccessState()
                        slice.player.playCorrectEffect {
                            slice.processTree.stop()
                        }
                    } else {
                        slice.haloView?.state = BellHalo.HaloState.createFailedState()
                        slice.player.playWrongEffect {
                            subscribeInterruptibleOnComplete(Completable.complete(), Action {
                                playUserRecording(recordResult.playbackAudioPath)
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Plays the user's recording, then the full sample. At the switch to the sample (source index
     * 1) the marks are cleared and the listen tip is shown. Both finishing and a playback error
     * end in completeAction, so the flow continues even if the audio fails.
     */
    private fun playUserRecording(userReadAudioPath: String) {
        val completeAction = {
            slice.tipText?.text = ""
            if (finalTry) {
                startInterruptibly()
            } else {
                checkOverallRemainTimes()
            }
        }
        slice.player.playDiscontinuitySources(
            arrayOf(
                MediaSourceProvider.createMediaSource(Uri.fromFile(File(userReadAudioPath))),
                MediaSourceProvider.createMediaSource(Uri.fromFile(File(data.audioPath)))
            ),
            "recall in WordPronoun activity",
            errorAction = {
                ToastUtil.show(slice.tipText?.context, R.string.bell_play_error)
                completeAction()
            },
            onFinished = {
                completeAction()
            },
            onDiscontinuity = { _, mediaSourceIndex ->
                if (mediaSourceIndex == 1) {
                    slice.primaryText?.correctnessDelegate?.reset()
                    slice.tipText?.let {
                        it.text = it.context?.getString(R.string.bell_listen_to_sample_record)
                    }
                }
            }
        )
    }

    /**
     * The counter starts at 0. The first failure makes it 1 and allows one retry. The second makes
     * it 2 and moves to slice mode. onBindProcess reads this same counter to choose between the
     * overall and slice scoring.
     */
    private fun checkOverallRemainTimes() {
        IntonationInGroupSActivityTag.d("$id checkOverallRemainTimes: $overallRetryCount")
        overallRetryCount += 1
        if (overallRetryCount <= 1) {
            retryOverallAttempt()
        } else {
            goToSliceMode()
        }
    }

    private fun retryOverallAttempt() {
        IntonationInGroupSActivityTag.d("$id overall retry")
        // Set before doTryAgain so that goToOverallAnswer reattaches search to the whole text.
        wordSearchAction = {
            IntonationInGroupSActivityTag.d("[setWordSearch] overallRetry")
            wordSearchableInjector.attachSearch(slice.primaryText)
        }

        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            doTryAgain()
        })
    }

    /**
     * Shared by overall and slice retries. In slice mode the retry returns to the slice answer
     * process; otherwise it returns to the overall answer process.
     */
    private fun doTryAgain() {
        // The branch repeats onBindProcess's test. With overallRetryCount at 2 and no final try,
        // the retry goes to the slice answer process; otherwise it goes to the overall one.
        val retryAction = {
            slice.player.playTryAgainEffect {
                if (!finalTry && overallRetryCount > 1) {
                    goToSliceAnswer()
                } else {
                    goToOverallAnswer()
                }
            }
        }

        launch(AppDispatchers.main) {
            // A pending personalized feedback clip plays first, then the try-again effect. With no
            // feedback, the effect plays at once.
            val feedback = uploader.providePersonalizedFeedback()
            if (feedback == null) {
                retryAction()
            } else {
                feedback.playAudioFeedback(IntonationInGroupSActivityTag, slice.player) {
                    retryAction()
                }
            }
        }
    }

    /**
     * Plays the slice-mode intro. checkNextSlice then picks the first wrong slice of the overall
     * score, or goes to the final try if none is wrong.
     */
    private fun goToSliceMode(): PlayableSource<*> {
        IntonationInGroupSActivityTag.d("$id to slice")
        return slice.player.playIntonationInGroupSSliceAudio {
            checkNextSlice()
        }
    }

    /**
     * Slice scoring: only the first intonation of the slice recording counts, and a missing score
     * counts as wrong, the opposite of showFinalResult.
     */
    private fun showResultAsync() {
        if (slice.primaryText != null) {
            slice.tipText?.text = ""

            val calculateAsync = async(AppDispatchers.ioScheduler) {
                val process =
                    slice.processTree.getProcess<IntonationInGroupSUserAnswerSliceProcess>("IntonationInGroupSUserAnswerSliceProcess")
                val recordResult = process.latestResult()
                // This local val shadows the field, so the overall score that wrongSliceIndex
                // points into stays in place.
                val score = decodeScore(recordResult)
                IntonationInGroupSActivityTag.d("$id slice score result: $score")
                val sliceCorrect = score?.intonations?.firstOrNull()?.isCorrect ?: false
                uploader.mayNeedRequestPersonalizedFeedback(sliceCorrect, showResultCount, recordResult.requestId)
                saveGeneralResult(sliceCorrect, recordResult.generalScore)
                sliceCorrect to recordResult
            }

            launch(AppDispatchers.main + IntonationInGroupSActivityTag.errorHandler()) {
                val (sliceResult, recordResult) = calculateAsync.await()

                val validRecording = recordResult.valid()
                IntonationInGroupSActivityTag.d("$id slice result: $sliceResult")
                // Picks the current wrong slice from the overall score and forces its mark to this
                // attempt's outcome, so only that slice is repainted.
                score?.intonations?.filterIndexed { index, _ ->
                    index == this@IntonationInGroupSShowResultProcess.wrongSliceIndex
                }?.let {
                    applySliceCorrectness(it, sliceResult && validRecording)
                }
                subscribeInterruptibleOnComplete(Completable.complete(), Action {
                    if (sliceResult && validRecording) {
                        slice.haloView?.state = BellHalo.HaloState.createSuccessState()
                        slice.player.playCorrectEffect {
                            // A passed slice resets its retry count before moving on to the next
                            // wrong slice.
                            sliceRetryCount = 0
                            checkNextSlice()
                        }
                    } else {
                        slice.haloView?.state = BellHalo.HaloState.createFailedState()
                        slice.player.playWrongEffect {
                            subscribeInterruptibleOnComplete(Completable.complete(), Action {
                                playSampleRecording(recordResult.playbackAudioPath)
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Maps each score slice to the last rise or fall range of the rich text lying wholly inside
     * it. The key is that range; the value is result, or the slice's own isCorrect when result is
     * null. For example, slice 0..10 with ranges (2,4) and (6,9) gives (6,9) mapped to its
     * correctness. Each slice must contain at least one such range, because last() is taken on the
     * filtered list.
     */
    private fun applySliceCorrectness(slices: List<IntonationInGroupSScoreSlice>, result: Boolean? = null) {
        val richText = RichTextParser.parse(data.richText)

        val singleRanges = (richText.risePositions + richText.fallPositions)
        val resultMap = slices.map { slice ->
            singleRanges.filter { it.first >= slice.startPosition && it.second <= slice.endPosition }
                .map {
                    // The filter already keeps only ranges inside the slice, so maxOf and minOf
                    // return the range's own bounds.
                    Triple(
                        maxOf(it.first, slice.startPosition),
                        minOf(it.second, slice.endPosition),
                        result ?: slice.isCorrect
                    )
                }.last()
        }.associateBy({ it.first to it.second }, { it.third })

        slice.primaryText?.correctnessDelegate?.setStates(resultMap)
    }

    private fun highlightWrongSlice() {
        // Does nothing until a wrong slice has been chosen.
        if (wrongSliceIndex == -1) {
            return
        }
        score?.intonations?.get(wrongSliceIndex)?.let {
            slice.primaryText?.let { primaryText ->
                primaryText.highlightStartIndex = it.startPosition
                primaryText.highlightEndIndex = it.endPosition
                val spannableText = SpannableString(primaryText.text)
                spannableText.setSpan(AlphaSpan(0xd), 0, spannableText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                getSliceRange(it).let { wrongRange ->
                    spannableText.setSpan(AlphaSpan(0xff), wrongRange.first, wrongRange.second,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                primaryText.text = spannableText

                // Deferred so that the search over just this slice is attached when
                // goToSliceAnswer switches processes.
                wordSearchAction = {
                    IntonationInGroupSActivityTag.d("[setWordSearch] setSliceHighlight")
                    wordSearchableInjector.attachSearch(primaryText, it.startPosition, it.endPosition)
                }
            }
        }
    }

    /**
     * Returns the slice's start and end, with the end pulled back by one when the last character
     * is in PUNCTUATION_CHARS. For example, text "Hi, you" with slice 0..3 ends on ',', so the
     * range is (0,2). A missing text or an out-of-range slice gives (0,0).
     */
    private fun getSliceRange(slice: IntonationInGroupSScoreSlice): Pair<Int, Int> {
        val text = this.slice.primaryText?.text ?: return 0 to 0
        @Suppress("MoveVariableDeclarationIntoWhen")
        val lastIsPunctuation = slice.let {
            val startPosition =  it.startPosition
            val endPosition =  it.endPosition
            // Guards the character lookup below against a negative start or an end beyond the
            // text.
            if (startPosition < 0 || text.length < endPosition) {
                return 0 to 0
            }
            val lastChar = text[endPosition - 1]
            endPosition - 1 to (lastChar in PUNCTUATION_CHARS)
        }
        return when (lastIsPunctuation.second) {
            true -> slice.startPosition to lastIsPunctuation.first
            false -> slice.startPosition to slice.endPosition
        }
    }

    /**
     * Same playback as playUserRecording, except that the second source is the current wrong
     * slice's question audio and completion goes to checkSliceRemainTimes. The parameter holds the
     * user's recording.
     */
    private fun playSampleRecording(userReadAudioPath: String) {
        val completeAction = {
            slice.tipText?.text = ""
            checkSliceRemainTimes()
        }

        slice.player.playDiscontinuitySources(
            arrayOf(
                MediaSourceProvider.createMediaSource(Uri.fromFile(File(userReadAudioPath))),
                MediaSourceProvider.createMediaSource(Uri.fromFile(File(getCurrentWrongSliceAudio())))
            ),
            "recall in WordPronoun activity",
            errorAction = {
                ToastUtil.show(slice.tipText?.context, R.string.bell_play_error)
                completeAction()
            },
            onFinished = {
                completeAction()
            },
            onDiscontinuity = { _, mediaSourceIndex ->
                if (mediaSourceIndex == 1) {
                    slice.primaryText?.correctnessDelegate?.reset()
                    slice.tipText?.let {
                        it.text = it.context?.getString(R.string.bell_listen_to_sample_record)
                    }
                }
            }
        )
    }

    private fun checkSliceRemainTimes() {
        IntonationInGroupSActivityTag.d("$id checkSliceRemainTimes: $sliceRetryCount")
        sliceRetryCount += 1
        // The first failure of a slice retries it; the second resets the count and moves on. For
        // example, fail then fail gives count 1, then 2 reset to 0, then the next wrong slice.
        if (sliceRetryCount <= 1) {
            retrySlice()
        } else {
            sliceRetryCount = 0
            checkNextSlice()
        }
    }

    private fun retrySlice() {
        // Uses the shared retry path. doTryAgain sends it to the slice answer process because
        // overallRetryCount is above 1.
        IntonationInGroupSActivityTag.d("$id retry slice")
        doTryAgain()
    }

    // Moves on to the first wrong slice after the current one.
    private fun advanceToNextWrongSlice(): Boolean {
        if (score?.intonations != null) {
            // Scans in order and takes the first wrong intonation whose index is past
            // wrongSliceIndex. It returns false when there is no score or no wrong slice remains.
            for (intonation in score?.intonations!!) {
                val index = score?.intonations?.indexOf(intonation) ?: -1
                if (!intonation.isCorrect && wrongSliceIndex < index) {
                    wrongSliceIndex = index
                    return true
                }
            }
        }
        return false
    }

    /**
     * The slice's question audio plays, then the slice answer process is switched in.
     */
    private fun playWrongSliceAudio(): PlayableSource<*> {
        return slice.player.playSingleMedia(
            PathPlayableSource(path = getCurrentWrongSliceAudio()),
            onFinished = {
                goToSliceAnswer()
            }
        )
    }

    private fun getCurrentWrongSliceAudio(): String {
        // questionAudios is read with the same index as score.intonations; with no entry at that
        // index, the result is an empty path string.
        return if (data.questionAudios.size > wrongSliceIndex) {
            AudioPathResolver.resolve(data.questionAudios[wrongSliceIndex].filename)
        } else {
            ""
        }
    }

    private fun goToOverallAnswer() {
        // Runs the pending wordSearchAction first, so search is attached before this process is
        // switched out for the overall answer process.
        wordSearchAction?.invoke()
        slice.processTree.switchProcess(
            arrayOf("IntonationInGroupSShowResultProcess"),
            "IntonationInGroupSUserAnswerProcess"
        )
    }

    private fun goToSliceAnswer() {
        // Same as goToOverallAnswer, but switches to the slice answer process.
        wordSearchAction?.invoke()
        slice.processTree.switchProcess(
            arrayOf("IntonationInGroupSShowResultProcess"),
            "IntonationInGroupSUserAnswerSliceProcess"
        )
    }

    /**
     * Entered after the slice intro, after a passed slice, and after a slice's second failure.
     */
    private fun checkNextSlice() {
        if (advanceToNextWrongSlice()) {
            highlightWrongSlice()
            playWrongSliceAudio()
        } else {
            finalTry()
        }
    }

    /**
     * Setting finalTry makes the next onBindProcess use the overall scoring. After the user's
     * recording is played, the flow then restarts through startInterruptibly instead of counting
     * retries.
     */
    private fun finalTry(): PlayableSource<*> {
        wordSearchAction = {
            IntonationInGroupSActivityTag.d("setWordSearch [finalTry]")
            wordSearchableInjector.attachSearch(slice.primaryText)
        }
        // Set before the audio starts, so the next bind uses overall scoring whatever
        // overallRetryCount is.
        finalTry = true
        // The intro audio plays first, then highlights are cleared and the full sample plays with
        // the listen tip before returning to the overall answer process.
        return slice.player.playIntonationInGroupSAudio {
            resetHighlightState()
            slice.player.playSingleMedia(
                PathPlayableSource(
                    path = data.audioPath,
                    snapshotSuffix = "intonation_in_group_s"
                ),
                onStart = {
                    slice.tipText?.let {
                        it.text = it.context?.getString(R.string.bell_listen_to_sample_record)
                    }
                },
                onFinished = {
                    slice.tipText?.text = ""
                    goToOverallAnswer()
                }
            )
        }
    }

    /**
     * Undoes highlightWrongSlice: it clears the marks and the highlight bounds, and respans the
     * whole text with AlphaSpan(0xff).
     */
    private fun resetHighlightState() = slice.primaryText?.let {
        it.correctnessDelegate.reset()
        it.highlightStartIndex = -1
        it.highlightEndIndex = -1
        val spannableText = SpannableString(it.text)
        spannableText.setSpan(AlphaSpan(0xff), 0, spannableText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        it.text = spannableText
    }

    // The attempt just recorded: a retried step appends its new result after the earlier ones.
    private fun ActivityRecordProcess.latestResult(): RecordResult2 = getResults().last()

    // A decode failure counts as no score, which the callers treat as wrong (slice) or correct
    // (overall), as before.
    private fun decodeScore(result: RecordResult2): IntonationInGroupSScore? = try {
        JsonHelper.gson.fromJson(result.dataInJson, IntonationInGroupSScore::class.java)
    } catch (t: Throwable) {
        BellLogger.logException("BellProcessResult", t, "failed to decode data to ${IntonationInGroupSScore::class.java}")
        null
    }
}

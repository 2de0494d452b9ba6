/*
 * Scores a learner's recording of a rhythm-in-group sentence and plays back spoken and visual
 * feedback. onBindProcess decodes the score JSON on a background dispatcher, splits the sentence
 * into word ranges and classifies the attempt with calculateResultState. Back on the main
 * dispatcher it counts the attempt, saves the result and dispatches to one show routine. Each
 * routine draws stress markers through showRhythmStress, may add long-pause tips and weak-form
 * underlines, then chains Rx Completables (wrong effect, user recording, reference audio). The
 * chain ends in checkAgain, or in a walk through each wrongly read weak word first. scoreData and
 * wordPositions are set only inside that background job, so every display routine relies on it
 * having finished first.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.ai.phoneme.splitWords
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.fragment.RhythmInGroupFragment
import com.liulishuo.engzo.bell.business.logging.RhythmInGroupTag
import com.liulishuo.engzo.bell.business.model.activitydata.RhythmInGroupData
import com.liulishuo.engzo.bell.business.model.score.Position
import com.liulishuo.engzo.bell.business.model.score.RhythmInGroupScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.LongPauseTipView
import com.liulishuo.engzo.bell.business.widget.RhythmInGroupTextView
import com.liulishuo.engzo.bell.business.widget.DashedUnderlineSpan
import com.liulishuo.engzo.bell.business.widget.SyllableIndicatorView
import com.liulishuo.engzo.bell.business.widget.SyllableStressView
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeInvisible
import com.liulishuo.ui.widget.CustomFontTextView
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Action
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Stack
import java.util.concurrent.TimeUnit

/**
 * Holds per-attempt state (score, word ranges, attempt count, saved line spacing, weak words
 * already explained) shared by all display routines; the fragment supplies views, the media player
 * and process linking.
 */
class RhythmInGroupResultProcess(
    data: RhythmInGroupData,
    private val view: RhythmInGroupFragment,
    override val id: String = "RhythmInGroupResult"
) : BaseProcess2<RhythmInGroupData>(data) {

    /**
     * Typed handle on the constructor data, which is also handed to the base class; lesson ids,
     * sentence text, rich text and audio paths are read from here.
     */
    private val rhythmData: RhythmInGroupData = data

    /**
     * Built once per process; onBindProcess feeds it each valid attempt's correctness, running
     * count and request id so it can decide whether to ask for personalized feedback.
     */
    private val tracker = CommonPersonalizedFeedback(
        rhythmData.lessonId,
        rhythmData.activityId,
        rhythmData.activityType,
        rhythmData.segmentType,
        view.ums,
        RhythmInGroupTag
    )

    /**
     * Assigned inside the background job of onBindProcess; the display routines run only after
     * that job is awaited, so they see it set.
     */
    private lateinit var scoreData: RhythmInGroupScore

    /** 保存每个单词的起止位置 */
    private lateinit var wordPositions: List<Position>

    /** 非空时代替弱读错误位置进行标注 */
    private var errorPositions: List<Position>? = null

    /**
     * Counts valid attempts only, because invalid recordings return before the increment;
     * checkAgain compares it with 2 to choose between retrying and finishing.
     */
    private var attemptCount = 0

    /**
     * Line spacing of primaryText captured by showRhythmStress just before it forces 107dp;
     * resetViews and showIncorrect3 put it back. It stays 0F until showRhythmStress has run.
     */
    private var lineSpacingExtra: Float = 0F

    /**
     * Weak-word indexes whose spoken introduction has already played; a repeat visit plays only
     * the word audio. Nothing in this class clears the list.
     */
    private var completedWordIndexes: MutableList<Int> = mutableListOf()

    /**
     * Re-parsed on every bind; its weakPositions are the character ranges that score positions are
     * mapped onto and that wordIndexedAudio is indexed by.
     */
    private lateinit var richText: RichTextParser

    /**
     * Hides stress views, tips and the weak-feedback group and restores primaryText spacing so the
     * next process starts from a neutral layout.
     */
    override fun onFinish() {
        super.onFinish()
        resetViews()
    }

    /**
     * Runs one scoring round: heavy decoding and classification off the main thread, then all view
     * work and audio on the main dispatcher once the result is awaited.
     */
    override fun onBindProcess() {
        // Paired with removeSearch in showPresentation, which detaches the search before the
        // presentation step is linked back in.
        wordSearchableInjector.attachSearch(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText))

        // The record is read on the calling thread and captured by both coroutines below; its
        // validity is checked only after the background result arrives.
        val rawResult = view.getUserRecord()
        richText = RichTextParser.parse(rhythmData.richText)
        // Cleared so that all-weak highlighting from an earlier invalid attempt does not override
        // this attempt's scored errors in renderRichText.
        errorPositions = null
        // Decoding, word splitting and classification run on the background dispatcher; the
        // Deferred carries the ResultState to the main coroutine.
        val resultDeferred = async(
            AppDispatchers.background() + RhythmInGroupTag.errorHandler()
        ) {
            val score: RhythmInGroupScore? = try {
                JsonHelper.gson.fromJson(rawResult.dataInJson, RhythmInGroupScore::class.java)
            } catch (e: Throwable) {
                BellLogger.e("BellProcessResult", e, "failed to decode data to ${RhythmInGroupScore::class.java}")
                null
            }
            scoreData = score!!

            // splitWords yields start/end offsets in the sentence text; computeStressPositions
            // later matches score stress entries against these ranges with indexOf.
            wordPositions = splitWords(rhythmData.text)
                .map { Position(it.first, it.second) }

            // The second argument is whether the rich text marks any weak positions at all, which
            // decides INCORRECT_ALL versus INCORRECT_2 in the fallback.
            calculateResultState(scoreData, richText.weakPositions.isNotEmpty())
        }
        launch(AppDispatchers.main + RhythmInGroupTag.errorHandler()) {
            val result = resultDeferred.await()
            val isValid = rawResult.valid()

            // A recording counts as correct only when the classification is CORRECT and the record
            // itself passes valid().
            val isCorrect = result == ResultState.CORRECT && isValid

            // Invalid recordings skip counting, tracking and saving; every weak range is marked
            // and feedback ends in the low-score retry/skip prompt of checkAgain.
            if (!isValid) {
                showWrongWithPositions(rawResult.playbackAudioPath, false)
                return@launch
            }

            // Incremented before tracking so the first valid attempt reports 1 and checkAgain sees
            // 1, then 2 on the next valid attempt.
            attemptCount++
            tracker.mayNeedRequestPersonalizedFeedback(isCorrect, attemptCount, rawResult.requestId)
            saveGeneralResult(isCorrect, rawResult.generalScore)
            when (result) {
                ResultState.CORRECT -> showCorrect()
                ResultState.INCORRECT_1 -> showIncorrect1(rawResult.playbackAudioPath)
                ResultState.INCORRECT_2 -> showIncorrect2(rawResult.playbackAudioPath)
                ResultState.INCORRECT_3 -> showIncorrect3(rawResult.playbackAudioPath)
                ResultState.INCORRECT_4 -> showIncorrect4(rawResult.playbackAudioPath)
                ResultState.INCORRECT_5 -> showIncorrect5(rawResult.playbackAudioPath)
                ResultState.INCORRECT_6 -> showIncorrect6(rawResult.playbackAudioPath)
                ResultState.INCORRECT_7 -> showIncorrect7(rawResult.playbackAudioPath)
                // Same display as an invalid recording but with resultValid true, so user stress
                // is shown and checkAgain follows the retry/finish rule.
                ResultState.INCORRECT_ALL -> showWrongWithPositions(rawResult.playbackAudioPath, true)
            }
        }
    }

    /**
     * Replaces the scored weak errors with every weak range of the rich text, then reuses the
     * stress-plus-weak display.
     */
    private fun showWrongWithPositions(audioPath: String, resultValid: Boolean) {
        errorPositions = richText.weakPositions.map { Position(it.first, it.second) }
        showIncorrect6(audioPath, resultValid)
    }

    // region 表现形式

    /**
     * 长停顿、重音错误和弱读错误同时出现
     */
    private fun showIncorrect7(audioPath: String, resultValid: Boolean = true) {
        showRhythmStress(BellHalo.HaloState.createFailedState())
        showLongPauseTips()
        // Passing true draws error weak words in white, not red; only showIncorrect3 and invalid
        // recordings get red.
        renderRichText(true)
        playFeedbackAudio(audioPath, resultValid, ::checkAgain)
    }

    /**
     * 重音错误和弱读错误，没有长停顿
     */
    private fun showIncorrect6(audioPath: String, resultValid: Boolean = true) {
        // resultValid is forwarded so an invalid recording keeps the user stress view hidden and
        // shows the reference stress in white instead of jade.
        showRhythmStress(BellHalo.HaloState.createFailedState(), resultValid)
        // Here resultValid true gives white error underlines and false gives red, because
        // renderRichText treats its flag as needRecord.
        renderRichText(resultValid)
        playFeedbackAudio(audioPath, resultValid, ::checkAgain)
    }

    /**
     * 长停顿和弱读错误
     */
    private fun showIncorrect5(audioPath: String, valid: Boolean = true) {
        showRhythmStress(BellHalo.HaloState.createFailedState())
        showLongPauseTips()
        renderRichText(true)
        // Unlike playFeedbackAudio, this chain never reveals the reference stress or indicator
        // views, so they stay INVISIBLE as showRhythmStress left them.
        val completable = view.player.playSingleMediaRx(AssetPlayableSource("wrong.aac"))
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(audioPath)))
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(rhythmData.audioPath))
                .doOnSubscribe {
                    // andThen subscribes the reference audio only after the user recording
                    // completes, so tips hide and the tip text changes exactly when the sample
                    // starts.
                    hideLongPauseTips()
                    view.requireView().findViewById<TextView>(R.id.tipText).setText(R.string.bell_listen_to_sample_record)
                })
            .observeOn(interruptibleScheduler)
            .doOnComplete {
                // The valid flag passes through unchanged, so checkAgain decides between retry and
                // finish.
                checkAgain(valid)
            }
        subscribeInterruptibleQuietly(completable)
    }

    /**
     * 长停顿和重音错误
     */
    private fun showIncorrect4(audioPath: String, resultValid: Boolean = true) {
        showRhythmStress(BellHalo.HaloState.createFailedState())
        showLongPauseTips()
        // The feedback chain reveals the reference stress view and dims views in turn before
        // checkAgain.
        playFeedbackAudio(audioPath, resultValid, ::checkAgain)
    }

    /**
     * 只有弱读错误；播放录音和示范音频后逐个讲解错读的弱读词
     */
    private fun showIncorrect3(userAudioPath: String, valid: Boolean = true) {
        showRhythmStress(BellHalo.HaloState.createFailedState())
        // false here underlines error weak words in red.
        renderRichText(false)
        // Audio waits for the 5dp upward slide of primaryText to end; the whole chain lives inside
        // the animation's end action.
        view.requireView().findViewById<CustomFontTextView>(R.id.primaryText).showTransAni(0F, (-5).dp.toFloat(), endAction = Runnable {
            val completable = view.player.playSingleMediaRx(AssetPlayableSource("wrong.aac"))
                .observeOn(interruptibleScheduler)
                .andThen(view.player.playSingleMediaRx(PathPlayableSource(userAudioPath)))
                .observeOn(interruptibleScheduler)
                .andThen(view.player.playSingleMediaRx(PathPlayableSource(rhythmData.audioPath))
                    .doOnSubscribe {
                        view.requireView().findViewById<TextView>(R.id.tipText).setText(R.string.bell_listen_to_sample_record)
                    })
                .observeOn(interruptibleScheduler)
                .doOnComplete {
                    val primaryText = view.requireView().findViewById<CustomFontTextView>(R.id.primaryText)
                    // Undoes the 107dp spacing from showRhythmStress and hides user stress before
                    // the per-word explanation reuses the screen.
                    primaryText.setLineSpacing(lineSpacingExtra, primaryText.lineSpacingMultiplier)
                    view.requireView().findViewById<SyllableStressView>(R.id.userRhythmStressView).visibility = View.GONE
                    playWeakFeedback(valid)
                }
            subscribeInterruptibleQuietly(completable)
        })
    }

    /**
     * 只有重音错误
     */
    private fun showIncorrect2(audioPath: String, resultValid: Boolean = true) {
        showRhythmStress(BellHalo.HaloState.createFailedState())
        playFeedbackAudio(audioPath, resultValid, ::checkAgain)
    }

    /**
     * 只有长停顿
     */
    private fun showIncorrect1(audioPath: String, valid: Boolean = true) {
        // Only the halo and long-pause tips are shown; no weak-form underlines and no stress view
        // reveal happen for this state.
        showRhythmStress(BellHalo.HaloState.createFailedState())
        showLongPauseTips()
        val completable = view.player.playSingleMediaRx(AssetPlayableSource("wrong.aac"))
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(audioPath)))
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(rhythmData.audioPath))
                .doOnSubscribe {
                    hideLongPauseTips()
                    view.requireView().findViewById<TextView>(R.id.tipText).setText(R.string.bell_listen_to_sample_record)
                })
            .observeOn(interruptibleScheduler)
            .doOnComplete {
                checkAgain(valid)
            }
        subscribeInterruptibleQuietly(completable)
    }

    // endregion

    // region 表现

    private fun showCorrect() {
        showRhythmStress(BellHalo.HaloState.createSuccessState())

        val tipsView = view.requireView().findViewById<TextView>(R.id.tipText)
        // Clears any tip left from an earlier attempt before the success sound.
        tipsView.text = null

        // After the correct effect ends, a 500 ms timer on the main scheduler precedes finish().
        view.player.playCorrectEffect {
            val completable = Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main())
            subscribeInterruptibleOnComplete(completable, Action { finish() })
        }
    }

    private fun playWeakFeedback(resultValid: Boolean) {
        // The halo goes idle because the screen switches from sentence feedback to a word-by-word
        // explanation.
        view.halo?.state = BellHalo.HaloState.createIdleState()

        // Hides primaryText and all stress views; the explanation is drawn in feedbackText
        // instead.
        resetViews()

        val weakErrorStack = Stack<Position>()
        // Reversing before pushing leaves the first error on top: errors [A, B, C] become [C, B,
        // A], pushed, so pop returns A first. Errors with no matching rich-text start are dropped
        // by mapPositions.
        scoreData.weakForm.error?.mapPositions(richText.weakPositions)?.reversed()?.forEach {
            weakErrorStack.push(it)
        }
        // With no mappable error there is nothing to explain, so the attempt closes right away.
        if (weakErrorStack.isEmpty()) {
            checkAgain(resultValid)
            return
        }
        val firstWrongWord = weakErrorStack.pop()
        // The stack is shared by every recursive step; each step pops the next word when its audio
        // finishes.
        playWeakFeedbackOf(weakErrorStack, firstWrongWord, resultValid)
    }

    private fun playWeakFeedbackOf(
        weakErrorStack: Stack<Position>,
        position: Position,
        resultValid: Boolean
    ) {
        // The group is hidden while its texts and syllable position are rebuilt, and shown again
        // once they are set.
        view.requireView().findViewById<Group>(R.id.groupWeakFeedback).makeInvisible()

        // The word's ordinal among rich-text weak ranges keys its audio. With weakPositions
        // [(4,6),(12,15)] and position (12,15), index is 1 and the entry whose first is 1 supplies
        // text and audio; no entry raises IllegalStateException via error().
        val index = richText.weakPositions.indexOf(position.startPosition to position.endPosition)
        val (_, text, audioPath) = rhythmData.wordIndexedAudio.find {
            it.first == index
        } ?: error("Not found no.$index word")

        // The whole sentence is rendered in a dim colour at one size so that only the current word
        // stands out.
        val spannable = richText.toSpannable(
            primaryColor = R.color.white_alpha_10_percent,
            secondaryColor = R.color.white_alpha_10_percent,
            tertiaryColor = R.color.white_alpha_10_percent,
            largeTextSize = 36F,
            smallTextSize = 36F
        )

        // A single-range loop laying one dim foreground span over the full text, on top of the
        // rich-text colours.
        listOf(0 to spannable.length).forEachIndexed { _, (start, end) ->
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(view.requireContext(), R.color.white_alpha_10_percent)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Italic marks only the word being explained.
        listOf(position.startPosition to position.endPosition).forEachIndexed { _, (start, end) ->
            spannable.setSpan(
                StyleSpan(Typeface.ITALIC),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // A white dashed underline pairs with the italic to mark the current word.
        listOf(position.startPosition to position.endPosition).forEachIndexed { _, (start, end) ->
            val color = ContextCompat.getColor(view.requireContext(), R.color.white)
            spannable.setSpan(
                DashedUnderlineSpan(10F, 2F, 3F, color, 10F, color),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        view.requireView().findViewById<RhythmInGroupTextView>(R.id.feedbackText).text = spannable
        view.requireView().findViewById<TextView>(R.id.viewLearningSyllable).text = PhoneticTextConverter.toPhonetic(text)
        view.requireView().findViewById<TextView>(R.id.viewExpound).text =
            view.context?.getString(R.string.bell_rhythmInGroup_weak_feedback, text)
        view.requireView().findViewById<TextView>(R.id.tipText).text =
            view.context?.getString(R.string.bell_rhythmInGroup_weak_feedback_tip)

        // Sets spacing and, after layout, centres the syllable label under the current word.
        setDefaultSpacing(position)
        view.requireView().findViewById<Group>(R.id.groupWeakFeedback).visibility = View.VISIBLE

        // The first visit to an index plays the spoken introduction, then the word; later visits
        // play the word alone.
        if (!completedWordIndexes.contains(index)) {
            val completable = view.player.playSingleMediaRx(AssetPlayableSource("bell_rhythmInGroup_weak_feedback.aac"))
                .observeOn(interruptibleScheduler)
                .andThen(view.player.playSingleMediaRx(PathPlayableSource(AudioPathResolver.resolve(audioPath))))
                .observeOn(interruptibleScheduler)
                .doOnComplete {
                    // Marked only after the audio completes, so an interrupted chain replays the
                    // introduction next time.
                    completedWordIndexes.add(index)

                    // A 1 s pause through the group's handler, then the next popped word or
                    // checkAgain once the stack is empty.
                    view.requireView().findViewById<Group>(R.id.groupWeakFeedback)?.postDelayed({
                        if (weakErrorStack.isNotEmpty()) {
                            playWeakFeedbackOf(weakErrorStack, weakErrorStack.pop(), resultValid)
                        } else {
                            checkAgain(resultValid)
                        }
                    }, 1000)
                }
            subscribeInterruptibleQuietly(completable)
        } else {
            // Repeat visit: same advance-or-finish logic, without the introduction clip.
            val completable = view.player.playSingleMediaRx(PathPlayableSource(AudioPathResolver.resolve(audioPath)))
                .observeOn(interruptibleScheduler)
                .doOnComplete {
                    view.requireView().findViewById<Group>(R.id.groupWeakFeedback)?.postDelayed({
                        if (weakErrorStack.isNotEmpty()) {
                            playWeakFeedbackOf(weakErrorStack, weakErrorStack.pop(), resultValid)
                        } else {
                            checkAgain(resultValid)
                        }
                    }, 1000)
                }
            subscribeInterruptibleQuietly(completable)
        }
    }

    private fun setDefaultSpacing(posDatum: Position) {
        // The extra spacing is set before post, so the posted block measures the layout with the
        // new spacing.
        view.requireView().findViewById<RhythmInGroupTextView>(R.id.feedbackText).defaultLineSpacingExtra = 24F.dp
        view.requireView().findViewById<RhythmInGroupTextView>(R.id.feedbackText).post {
            // 等排版完成后，把音节提示移到当前单词的正下方
            val feedbackText = view.requireView().findViewById<RhythmInGroupTextView>(R.id.feedbackText)
            // layout is null before the text is laid out; the label is then left where it is.
            val layout = feedbackText.layout
            if (layout != null) {
                val wordLeft = layout.getPrimaryHorizontal(posDatum.startPosition)
                val wordRight = layout.getPrimaryHorizontal(posDatum.endPosition)
                val syllableView = view.requireView().findViewById<TextView>(R.id.viewLearningSyllable)
                // Word centre in parent coordinates minus the label's left and half width.
                // Example: feedbackText.left 20, word edges 100 and 160 give centre 150; label
                // left 0 and width 60 give translationX 120.
                syllableView.translationX =
                    feedbackText.left + (wordLeft + wordRight) / 2 - syllableView.left - syllableView.width / 2F
            }
        }
    }

    /**
     * 把智能批改传回的弱读位置在富文本中高亮
     */
    private fun renderRichText(needRecord: Boolean) {
        // Starts from the rich text without its own underlines so that only the scored weak
        // results are underlined.
        val userRhythms = SpannableStringBuilder(richText.toSpannable(largeTextSize = 36F, smallTextSize = 36F, skipUnderline = true))

        // Correctly read weak words are underlined in jade, after mapping score positions onto
        // rich-text ranges.
        val positions = scoreData.weakForm.right?.mapPositions(richText.weakPositions)
        applySpan(userRhythms, positions, R.color.bell_jade)

        // Weak words the scorer could not judge get white underlines.
        val invalidPositions = scoreData.weakForm.invalid?.mapPositions(richText.weakPositions)
        applySpan(userRhythms, invalidPositions, R.color.lls_white)

        // The all-weak override from showWrongWithPositions wins when it is non-empty; otherwise
        // the scored error positions are used.
        val errorPositions = if (this.errorPositions.isNullOrEmpty()) {
            scoreData.weakForm.error?.mapPositions(richText.weakPositions)
        } else {
            this.errorPositions
        }

        // needRecord true gives white, false gives red, so the error colour depends on which show
        // routine called.
        applySpan(userRhythms, errorPositions,
            if (needRecord) R.color.lls_white else R.color.bell_red)

        view.requireView().findViewById<CustomFontTextView>(R.id.primaryText).text = userRhythms
    }

    private fun applySpan(
        spannableStringBuilder: SpannableStringBuilder,
        positions: List<Position>?,
        @ColorRes colorRes: Int
    ) {
        // Each range gets both a dashed underline and italic in the same colour; a null list adds
        // nothing.
        val color = ContextCompat.getColor(view.context!!, colorRes)

        positions?.forEach {
            spannableStringBuilder.setSpan(
                DashedUnderlineSpan(10F, 2F, 3F, color, 10F, color),
                it.startPosition,
                it.endPosition,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.ITALIC),
                it.startPosition,
                it.endPosition,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 依次播放错误音效、用户录音和示范音频，结束后执行 nextAction
     */
    private fun playFeedbackAudio(audioPath: String, valid: Boolean, nextAction: (Boolean) -> Unit) {
        // Order: wrong effect, reveal of the reference stress view, user recording, reference
        // recording, then nextAction with the same valid flag.
        val completable = view.player.playSoundEffectRx("wrong.aac")
            .observeOn(interruptibleScheduler)
            .andThen(CompletableSource {
                val indicatorView = view.requireView().findViewById<SyllableIndicatorView>(R.id.rhythmIndicatorView)
                // The wrong-stress indicator appears only for valid recordings.
                indicatorView.visibility = if (valid) View.VISIBLE else View.INVISIBLE
                val referenceView = view.requireView().findViewById<SyllableStressView>(R.id.referenceRhythmStressView)
                referenceView.visibility = View.VISIBLE
                // This looks up the same view id as referenceView, so the slide from -60 and fade
                // from 0 apply to the reference stress view.
                val animatedView = view.requireView().findViewById<SyllableStressView>(R.id.referenceRhythmStressView)
                animatedView.translationY = -60F
                animatedView.alpha = 0F
                val animator = animatedView.animate().translationY(0F).alpha(1F).setDuration(300)
                animator.withEndAction(it::onComplete)
            })
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(audioPath))
                .doOnSubscribe {
                    // While the user recording plays, user stress is at full opacity and reference
                    // at 0.3; the pair swaps when the sample starts.
                    view.requireView().findViewById<SyllableStressView>(R.id.userRhythmStressView).alpha = 1F
                    view.requireView().findViewById<SyllableStressView>(R.id.referenceRhythmStressView).alpha = 0.3F
                })
            .observeOn(interruptibleScheduler)
            .andThen(view.player.playSingleMediaRx(PathPlayableSource(rhythmData.audioPath))
                .doOnSubscribe {
                    // Tips go away and the tip text changes when the reference audio is
                    // subscribed, that is, after the user recording ends.
                    hideLongPauseTips()
                    view.requireView().findViewById<SyllableStressView>(R.id.userRhythmStressView).alpha = 0.3F
                    view.requireView().findViewById<SyllableStressView>(R.id.referenceRhythmStressView).alpha = 1F
                    view.requireView().findViewById<TextView>(R.id.tipText).setText(R.string.bell_listen_to_sample_record)
                })
            .observeOn(interruptibleScheduler)
            .doOnComplete {
                nextAction(valid)
            }
        subscribeInterruptibleQuietly(completable)
    }

    /**
     * 设置光环状态，并在文本上方显示参考重音、用户重音和错误位置
     */
    private fun showRhythmStress(haloState: BellHalo.HaloState, valid: Boolean = true) {
        // Word ranges plus index lists for reference, wrong and user stress, from the sorted word
        // positions.
        val (positions, referenceStressPos, wrongStressPos, userStressPos) =
            computeStressPositions(wordPositions, scoreData)
        RhythmInGroupTag.d("positions: $positions")
        RhythmInGroupTag.d("referenceStressPos: $referenceStressPos")
        RhythmInGroupTag.d("wrongStressPos: $wrongStressPos")
        RhythmInGroupTag.d("userStressPos: $userStressPos")

        view.halo?.state = haloState

        // The sentence is redrawn in green and slid up 5dp; weak-form underlines, if any, are
        // applied later by renderRichText.
        view.requireView().findViewById<CustomFontTextView>(R.id.primaryText).text = richText.toSpannable(
            primaryColor = R.color.bell_green,
            secondaryColor = R.color.bell_green,
            tertiaryColor = R.color.bell_green,
            largeTextSize = 36F,
            smallTextSize = 36F
        )
        view.requireView().findViewById<CustomFontTextView>(R.id.primaryText).showTransAni(0F, (-5).dp.toFloat())
        // The spacing is saved before being replaced, so resetViews and showIncorrect3 can restore
        // it.
        lineSpacingExtra = view.requireView().findViewById<CustomFontTextView>(R.id.primaryText).lineSpacingExtra
        val primaryText = view.requireView().findViewById<CustomFontTextView>(R.id.primaryText)
        primaryText.setLineSpacing(107F.dp, primaryText.lineSpacingMultiplier)

        // Each word range becomes one syllable slot, shared by all three stress views so their
        // indexes line up.
        val syllables = positions.map { it.startPosition to it.endPosition }

        view.requireView().findViewById<SyllableStressView>(R.id.referenceRhythmStressView).run {
            setSyllables(syllables)
            setStressPositions(referenceStressPos)
            attachTo(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText))
            visibility = View.INVISIBLE
            // Invalid recordings show the reference stress in white instead of jade.
            rightColor = ContextCompat.getColor(context, if (valid) R.color.bell_jade else R.color.lls_white)
        }

        view.requireView().findViewById<SyllableStressView>(R.id.userRhythmStressView).run {
            setSyllables(syllables)
            // In the 70..100 band the user line copies the reference stress with no wrong marks;
            // below it, the user's own stress and the wrong set are drawn.
            if (scoreData.rhythmScore in 70..100) {
                setWrongPositions(emptyList())
                setStressPositions(referenceStressPos)
            } else {
                setWrongPositions(wrongStressPos)
                setStressPositions(userStressPos)
            }
            attachTo(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText))
            // For invalid recordings visibility is left as it was, GONE after resetViews.
            if (valid) {
                visibility = View.VISIBLE
            }
        }

        view.requireView().findViewById<SyllableIndicatorView>(R.id.rhythmIndicatorView).run {
            setSyllables(syllables)
            // The indicator marks the wrong set from computeStressPositions and stays hidden until
            // playFeedbackAudio shows it.
            setVisiblePositions(wrongStressPos)
            attachTo(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText))
            visibility = View.INVISIBLE
        }
    }

    private fun checkAgain(resultValid: Boolean) {
        // Invalid recordings get the recorder's low-score prompt: retry goes back through the
        // try-again effect, skip finishes.
        if (!resultValid) {
            with(view.recorderView) {
                showLowScore()
                setClickRetryViewListener { tryAgain() }
                setClickSkipViewListener { finish() }
            }
        } else if (attemptCount < 2) {
            doRetry()
        } else {
            val completable = Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main())
            subscribeInterruptibleOnComplete(completable, Action { finish() })
        }
    }

    private fun doRetry() {
        // Scheduled on the main dispatcher, since it touches views and links processes.
        launch(AppDispatchers.main) {
            showPresentation()
        }
    }

    private fun tryAgain() {
        // The try-again effect plays before returning to the presentation step.
        view.player.playTryAgainEffect {
            showPresentation()
        }
    }

    private fun showPresentation() {
        resetViews()
        // The word-search injector attached in onBindProcess is detached before switching back to the
        // presentation step.
        wordSearchableInjector.removeSearch(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText))
        // Hands control to the presentation process named in the link.
        view.linkProcesses("RhythmInGroupResult", "RhythmInGroupPresentation")
    }

    private fun showLongPauseTips() {
        val tooLongPauses = scoreData.tooLongPauses
        // Callers reach this only for states where calculateResultState saw a non-empty
        // tooLongPauses. One pause gets a single tip; otherwise the first two pauses get tips
        // aligned END and START, and any further entries are not shown.
        if (tooLongPauses.size == 1) {
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)
                .setTipsContent(R.string.bell_rhythmInGroup_long_pause_tip)
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)
                .showAtTextOffset(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText), tooLongPauses[0])
        } else {
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)
                .setTipsContent(R.string.bell_rhythmInGroup_long_pause_tip)
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvSecondPauseTip)
                .setTipsContent(R.string.bell_rhythmInGroup_long_pause_tip)
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)
                .showAtTextOffset(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText), tooLongPauses[0], Gravity.END)
            view.requireView().findViewById<LongPauseTipView>(R.id.lptvSecondPauseTip)
                .showAtTextOffset(view.requireView().findViewById<CustomFontTextView>(R.id.primaryText), tooLongPauses[1], Gravity.START)
        }
    }

    private fun hideLongPauseTips() {
        // Tips are made invisible only when currently visible.
        view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)?.run {
            if (visibility == View.VISIBLE) view.requireView().findViewById<LongPauseTipView>(R.id.lptvFirstPauseTip)?.makeInvisible()
        }
        view.requireView().findViewById<LongPauseTipView>(R.id.lptvSecondPauseTip)?.run {
            if (visibility == View.VISIBLE) view.requireView().findViewById<LongPauseTipView>(R.id.lptvSecondPauseTip)?.makeInvisible()
        }
    }

    private fun resetViews() {
        view.requireView().run {
            // Alpha goes back to 1 because playFeedbackAudio dims the stress views to 0.3.
            findViewById<SyllableStressView>(R.id.userRhythmStressView)?.alpha = 1F
            findViewById<SyllableStressView>(R.id.userRhythmStressView)?.visibility = View.GONE

            findViewById<SyllableStressView>(R.id.referenceRhythmStressView)?.alpha = 1F
            findViewById<SyllableStressView>(R.id.referenceRhythmStressView)?.visibility = View.GONE

            findViewById<SyllableIndicatorView>(R.id.rhythmIndicatorView)?.visibility = View.GONE

            findViewById<TextView>(R.id.tipText)?.text = null

            // primaryText is made INVISIBLE and its saved spacing restored; showRhythmStress makes
            // it visible again through its slide animation.
            findViewById<CustomFontTextView>(R.id.primaryText)?.visibility = View.INVISIBLE
            findViewById<CustomFontTextView>(R.id.primaryText)?.run {
                setLineSpacing(this@RhythmInGroupResultProcess.lineSpacingExtra, lineSpacingMultiplier)
            }

            findViewById<Group>(R.id.groupWeakFeedback)?.makeGone()

            hideLongPauseTips()
        }
    }

    // endregion

    // region 类或数据结构

    /**
     * 调用者关心的结果分类
     */
    @VisibleForTesting
    enum class ResultState {
        /**
         * Score in 70..100, or a low score where none of the three error kinds was found while
         * user stress exists and weak results exist.
         */
        CORRECT,
        INCORRECT_1,
        INCORRECT_2,
        INCORRECT_3,
        INCORRECT_4,
        INCORRECT_5,
        INCORRECT_6,
        INCORRECT_7,
        /**
         * Low score, no error kind detected, and either no user stress or no weak results, while
         * the rich text has weak positions; shown with every weak range marked.
         */
        INCORRECT_ALL
    }

    /**
     * positions holds the word ranges sorted by start; the three lists are indexes into it, with
     * unmatched entries (-1) removed.
     */
    data class StressPosition(
        val positions: List<Position>,
        val reference: List<Int>,
        val wrong: List<Int>,
        val user: List<Int>
    )

    /**
     * 提供各种计算方法
     */
    companion object {
        private val nonWordRegex = "(?!\\s)[^a-zA-Z']".toRegex()

        @VisibleForTesting
        fun calculateResultState(data: RhythmInGroupScore, hasEmpty: Boolean): ResultState {
            // Empty user stress or stress equal to canonical counts as wrong only if some stress
            // entry was invalid; any other difference counts as wrong.
            val stressWrong = if (data.stressForm.userReadStress.isNullOrEmpty() ||
                data.stressForm.userReadStress == data.stressForm.canonicalStress
            ) {
                !data.stressForm.invalid.isNullOrEmpty()
            } else {
                true
            }

            val weakWrong = !data.weakForm.invalid.isNullOrEmpty() || !data.weakForm.error.isNullOrEmpty()

            val hasLongPause = !data.tooLongPauses.isNullOrEmpty()

            // True when the scorer returned no weak result of any kind although the rich text has
            // weak positions.
            val weakMissing = with(data.weakForm) {
                invalid.isNullOrEmpty() && error.isNullOrEmpty() && right.isNullOrEmpty() && hasEmpty
            }

            val noUserStress = data.stressForm.userReadStress.isNullOrEmpty()

            return when (data.rhythmScore) {
                in 70..100 -> ResultState.CORRECT
                else -> when {
                    // The seven branches cover every combination with at least one flag set, so
                    // the checks below run only when all three flags are false.
                    hasLongPause && !stressWrong && !weakWrong -> ResultState.INCORRECT_1
                    stressWrong && !weakWrong && !hasLongPause -> ResultState.INCORRECT_2
                    weakWrong && !stressWrong && !hasLongPause -> ResultState.INCORRECT_3
                    hasLongPause && stressWrong && !weakWrong -> ResultState.INCORRECT_4
                    hasLongPause && weakWrong && !stressWrong -> ResultState.INCORRECT_5
                    stressWrong && weakWrong && !hasLongPause -> ResultState.INCORRECT_6
                    stressWrong && weakWrong && hasLongPause -> ResultState.INCORRECT_7
                    // Example: score 50, no pauses, user stress equal to canonical, weak right
                    // non-empty gives CORRECT here.
                    !noUserStress && !weakMissing -> ResultState.CORRECT
                    hasEmpty -> ResultState.INCORRECT_ALL
                    else -> ResultState.INCORRECT_2
                }
            }
        }

        @VisibleForTesting
        fun computeStressPositions(
            wordPositions: List<Position>,
            scoreData: RhythmInGroupScore
        ): StressPosition {
            // Sorted by start so that indexes follow reading order.
            val positions: List<Position> = wordPositions
                .sortedBy { it.startPosition }

            // Each canonical stress range becomes its word index; a range matching no word gives
            // -1, removed below.
            val referenceIndexes = scoreData.stressForm.canonicalStress.map {
                positions.indexOf(it)
            }

            // Wrong set: every word when the user stress is empty, otherwise the symmetric
            // difference of user and canonical plus invalid entries. Canonical [w0,w2] and user
            // [w0,w3] give [w3,w2], that is, indexes [3,2].
            val showingStress = with(scoreData.stressForm) {
                val userRightList = if (userReadStress.isNullOrEmpty()) {
                    positions
                } else {
                    userReadStress.filter { !canonicalStress.contains(it) } +
                        canonicalStress.filter { !userReadStress.contains(it) }
                }.toMutableList()
                invalid?.let { userRightList.addAll(it) }

                userRightList
            }.distinct().map { positions.indexOf(it) }

            // A null user stress list gives no user indexes.
            val userIndexes = scoreData.stressForm.userReadStress?.map {
                positions.indexOf(it)
            } ?: emptyList()

            // 去掉没有在单词列表中找到的下标
            val mapIndexes = { indexes: List<Int> -> indexes.filter { it >= 0 } }

            return StressPosition(
                positions,
                mapIndexes(referenceIndexes),
                mapIndexes(showingStress),
                mapIndexes(userIndexes)
            )
        }

        /**
         * Keeps, in order, each position whose start matches a rich-text weak range, taking that
         * range's end. Score (4,7) against rich range (4,6) gives (4,6); a position starting at 10
         * with no range starting there is dropped.
         */
        fun List<Position>.mapPositions(
            positionsInRichText: List<Pair<Int, Int>>
        ): List<Position> {
            val newPositions = mutableListOf<Position>()
            forEach { position ->
                val newPosition = positionsInRichText.firstOrNull {
                    it.first == position.startPosition
                }

                if (newPosition != null) {
                    newPositions.add(Position(newPosition.first, newPosition.second))
                }
            }

            return newPositions
        }
    }

    // endregion
}

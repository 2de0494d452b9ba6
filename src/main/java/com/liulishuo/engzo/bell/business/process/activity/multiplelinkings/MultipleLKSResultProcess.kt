/*
 * Turns a finished multiple-linking recording into scored feedback on screen and in audio.
 * onBindProcess decodes the fragment's answer record on the io dispatcher, counts and uploads
 * valid attempts, then switches to main to show either the success state or per-item coloured
 * feedback. After the feedback audio, restartOrFinish chooses between the low-score retry/skip
 * view, one retry with optional personalised feedback, or finishing with optional split audio.
 * attemptCount lives in this process, while the first-attempt check reads and bumps the fragment's
 * shared index.
 */
package com.liulishuo.engzo.bell.business.process.activity.multiplelinkings

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.fragment.MultipleLinkingsFragment
import com.liulishuo.engzo.bell.business.logging.MultipleLinkingTag
import com.liulishuo.engzo.bell.business.model.activitydata.MultipleLinksData
import com.liulishuo.engzo.bell.business.model.score.Item
import com.liulishuo.engzo.bell.business.model.score.MultipleLinksScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.process.activity.lossofplosion.LossOfPlosionSpanBuilder
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultipleLKSResultProcess(
    private val data: MultipleLinksData,
    private val view: MultipleLinkingsFragment
) : BaseProcess2<MultipleLinksData>(data) {

    /**
     * Example: activityId "abc" gives "MultipleLKSResultProcess-abc".
     */
    override val id = buildProcessId(data.activityId)

    override fun onBindProcess() {
        wordSearchableInjector.attachSearch(view.primaryText)

        // Decoding and uploading run off the main thread; all view changes below are moved back to
        // main.
        launch(MultipleLinkingTag.instance.errorHandler() + AppDispatchers.io) {

            val resultData = view.getAnswerRecord()
            // A decode failure is logged and becomes null, so it ends in the same
            // IllegalStateException as a JSON null, thrown inside this coroutine.
            val result = try {
                JsonHelper.gson.fromJson(resultData.dataInJson, MultipleLinksScore::class.java)
            } catch (e: Throwable) {
                BellLogger.error("BellProcessResult", e, "failed to decode data to ${MultipleLinksScore::class.java}")
                null
            } ?: throw IllegalStateException("MultipleLKSResult is null")

            // A pass needs every scored item correct and a valid recording; an empty score list
            // counts as all correct.
            val testPass = result.multipleScores.all { it.isCorrect } && resultData.valid()

            // Only valid recordings count as attempts and are uploaded
            if (resultData.valid()) {
                // Incremented before the upload call, so the first valid attempt is reported as 1.
                attemptCount++
                resultUploader.mayNeedRequestPersonalizedFeedback(testPass, attemptCount, resultData.requestId)
                saveGeneralResult(testPass, resultData.generalScore)
            }

            withContext(AppDispatchers.main) {
                if (testPass) {
                    showFinalResult(result)
                } else {
                    showFeedback(result, resultData.playbackAudioPath, resultData.valid())
                }
            }
        }
    }

    private fun showFinalResult(result: MultipleLinksScore) {
        with(view) {
            tipText.text = ""
            halo?.state = BellHalo.HaloState.createSuccessState()

            // The whole sentence is recoloured green, replacing any earlier per-item spans.
            primaryText.text = RichTextParser.parse(data.richText).toSpannable(
                primaryColor = R.color.bell_green,
                spanFactory = { LossOfPlosionSpanBuilder.instance.greenWhiteSpan() }
            )

            // Keys are positions among linking items only, not in multipleScores: items
            // [LOSS_OF_PLOSION, LINKING_CV, CONSECUTIVE_LINKINGS] give keys 0 and 1.
            val correctness = result.multipleScores.asSequence()
                .filter { it.activityType == ActivityType.Enum.LINKING_CV.value || it.activityType == ActivityType.Enum.CONSECUTIVE_LINKINGS.value }
                .mapIndexed { index, score -> index to score.isCorrect }
                .toMap()
            primaryLinkingDecoration.correctness.setStates(correctness)

            // The process finishes only after the correct sound ends.
            player.playCorrectEffect { postFinishEvent() }
        }
    }

    private fun showFeedback(result: MultipleLinksScore, userPath: String, valid: Boolean) {
        with(view) {
            halo?.state = BellHalo.HaloState.createFailedState()
            tipText.text = ""

            // Copying the text as a plain string drops old spans, so only this attempt's colours
            // show.
            val target = SpannableStringBuilder(primaryText.text.toString())

            result.multipleScores.forEach { score: Item ->
                val style: CharacterStyle = when (score.activityType) {
                    // Linking items get a plain text colour; an invalid recording forces red even
                    // for items scored correct.
                    ActivityType.Enum.CONSECUTIVE_LINKINGS.value, ActivityType.Enum.LINKING_CV.value -> {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                if (score.isCorrect && valid) {
                                    R.color.bell_green
                                } else {
                                    R.color.bell_red
                                }
                            )
                        )
                    }
                    // Any type other than these three makes the block below throw instead of
                    // skipping the item.
                    ActivityType.Enum.LOSS_OF_PLOSION.value -> {
                        if (score.isCorrect && valid) {
                            LossOfPlosionSpanBuilder.instance.greenWhiteSpan()
                        } else {
                            LossOfPlosionSpanBuilder.instance.redWhite30Span()
                        }
                    }
                    else -> throw IllegalStateException("[errorFeedback] Not support activity type: ${score.activityType}")
                }
                // Start and end positions index into the displayed string; setSpan throws if they
                // fall outside it.
                target.setSpan(style, score.startPosition, score.endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            primaryText.text = target

            // Same index scheme as the success path, but an invalid recording marks every linking
            // decoration as wrong.
            val correctness = result.multipleScores.asSequence()
                .filter { it.activityType == ActivityType.Enum.LINKING_CV.value || it.activityType == ActivityType.Enum.CONSECUTIVE_LINKINGS.value }
                .mapIndexed { index, score -> index to (valid && score.isCorrect) }
                .toMap()
            primaryLinkingDecoration.correctness.setStates(correctness)

            // Plays in order: wrong sound, the user's recording, then the sample, updating the tip
            // between them and deciding the next step only after the sample ends.
            player.playSoundEffectRx("wrong.aac")
                .observeOn(scheduler)
                .andThen(player.playSingleMediaRx(PathPlayableSource(userPath, "MultipleLKS user audio")))
                .observeOn(scheduler)
                .doOnComplete {
                    tipText.setText(R.string.bell_listen_to_sample_record)
                }
                .andThen(player.playSingleMediaRx(PathPlayableSource(data.audioPath, "MultipleLKS sample audio")))
                .doOnComplete {
                    restartOrFinish(valid)
                }
                .subscribeInterruptibleQuietly()
        }
    }

    private fun restartOrFinish(valid: Boolean) {
        // An invalid recording never counts as an attempt; the user picks retry, which re-links
        // the processes, or skip, which finishes without the split audio.
        if (!valid) {
            with(view.recorderView) {
                showLowScore()
                clickRetryViewListener = {
                    reset()
                    finishActivity()
                }
                clickSkipViewListener = {
                    reset()
                    playSplitOrFinish(true)
                }
            }
        } else if (isFirstAttempt()) {
            // Only the first valid failure gets a retry; later failures move on.
            doRetry()
        } else {
            playSplitOrFinish(false)
        }
    }

    private fun playSplitOrFinish(skip: Boolean) {
        MultipleLinkingTag.instance.debug("[restartOrFinish] practiced: ${data.practiced} triggerMeta: ${data.triggerMeta}")
        // Skipping, an already practiced activity, or a RETURN trigger finish at once; otherwise
        // the split audio plays first.
        if (skip || data.practiced || data.triggerMeta?.trigger_type == EpisodicActivitiesResponse.TriggerMetaInfo.Type.RETURN) {
            postFinishEvent()
        } else {
            view.player.playSingleMedia(AssetPlayableSource("bell_multiplelinkings_split.aac"), onFinished = { postFinishEvent() })
        }
    }

    /**
     * Counts valid recordings only, for this process instance.
     */
    private var attemptCount = 0

    //region Retry Flow
    private fun doRetry() {
        launch(AppDispatchers.main) {
            val feedback = resultUploader.providePersonalizedFeedback()
            // Without personalised feedback only the try-again effect plays before the retry.
            if (feedback == null) {
                view.player.playTryAgainEffect { finishActivity() }
            } else {
                feedback.playAudioFeedback(MultipleLinkingTag.instance, view.player) {
                    view.player.playTryAgainEffect { finishActivity() }
                }
            }
        }
    }
    //endregion

    private fun finishActivity() {
        // Search is re-attached to primaryText before the processes are linked again.
        wordSearchableInjector.attachSearch(view.primaryText)
        view.linkProcesses()
    }

    private fun isFirstAttempt(): Boolean {
        // The index lives on the fragment, so each call moves it on and only the first call ever
        // returns true.
        val isFirstAttempt = view.index == 0
        view.index += 1
        return isFirstAttempt
    }

    /**
     * Built at construction from the activity's ids and type; both the upload step and doRetry use
     * this one instance.
     */
    private val resultUploader = CommonPersonalizedFeedback(
        data.lessonId,
        data.activityId,
        data.activityType,
        data.segmentType,
        umsActionHost = view.ums,
        logger = MultipleLinkingTag.instance
    )

    companion object {
        fun buildProcessId(activityId: String) = "MultipleLKSResultProcess-$activityId"
    }
}

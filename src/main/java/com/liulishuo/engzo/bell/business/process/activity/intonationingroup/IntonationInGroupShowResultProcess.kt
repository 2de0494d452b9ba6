/*
 * Shows the outcome of one intonation attempt and decides what comes next. onBindProcess decodes
 * the score from the first result of the "IntonationUserAnswer" process, off the main dispatcher.
 * It then marks the rise and fall positions and plays a success or failure effect. On failure,
 * playAnswerAudioInternal plays the user's recording and then the reference audio before
 * handleResult chooses between a low-score retry or skip prompt, a retry, or moving on. retryCount
 * is shared between these steps and only grows for valid recordings.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.net.Uri
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.common.errorHandler
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData
import com.liulishuo.engzo.bell.business.model.score.IntonationInGroupScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.media.PlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class IntonationShowResultProcess(val data:IntonationInGroupData, val slice:IntonationShowResultSlice, override val id:String = "IntonationShowResult"):BaseProcess2<IntonationInGroupData>(data) {
  // number of valid recordings evaluated so far
  private var retryCount = 0

  /**
   * Built once per process instance, so the personalized-feedback state it holds lasts across
   * retries within this process.
   */
  private val resultSubmitter = CommonPersonalizedFeedback(data.lessonId, data.activityId, data.activityType, data.segmentType, slice.ums, IntonationInGroupActivityTag)

  override fun onBindProcess() {
    // Without the primary text view, binding stops before any result is shown.
    val intonationView = slice.primaryText ?: return
    wordSearchableInjector.attachSearch(intonationView)
    slice.tipText?.text = ""
    val calculateAsync = async(AppDispatchers.computationScheduler) {
      val intonationProcess = slice.processTree.getProcess<BaseProcess>("IntonationUserAnswer") as IntonationUserAnswerProcess
      val singleSentenceResult = intonationProcess.getFirstResult()
      val intonationScore = try {
        JsonHelper.gson.fromJson(singleSentenceResult.dataInJson, IntonationInGroupScore::class.java)
      } catch(t:Throwable) {
        BellLogger.logException("BellProcessResult", t, "failed to decode data to ${IntonationInGroupScore::class.java}")
        null
      }

      IntonationInGroupActivityTag.debug("$id score result: $intonationScore")

      val richText = RichTextParser.parse(data.richText)
      val isSuccess = intonationScore != null && intonationScore.isCorrect
      if (intonationProcess.getFirstResult().valid()) {
        resultSubmitter.mayNeedRequestPersonalizedFeedback(isSuccess, retryCount, intonationProcess.getFirstResult().requestId)
        saveGeneralResult(isSuccess, intonationProcess.getFirstResult().generalScore)
      }
      Triple(isSuccess, richText, intonationProcess.getFirstResult())
    }
    // UI work runs after the background calculation, and failures go to the activity tag's error
    // handler.
    launch(AppDispatchers.trampolineScheduler + IntonationInGroupActivityTag.errorHandler()) {
      val (correctness, richInfo, singleSentenceResult) = calculateAsync.await()

      if (singleSentenceResult.valid()) {
        retryCount += 1
      }

      val isValid = singleSentenceResult.valid()
      // Every rise and fall position gets the same mark, which is true only when the answer is
      // both correct and valid.
      intonationView.correctnessDelegate.setStates(mapOf(*(richInfo.fallPositions + richInfo.risePositions).map{ it to (correctness && isValid) }
          .toTypedArray()))
      subscribeInterruptible(
          completable = Completable.complete(),
          onComplete = {
            if (correctness && isValid) {
              // A correct, valid answer skips the playback and retry logic entirely and continues
              // straight on.
              slice.haloView?.state = BellHalo.HaloState.createSuccessState()
              slice.player.playCorrectEffect {
                startInterruptibly()
              }
            } else {
              slice.haloView?.state = BellHalo.HaloState.createFailedState()
              slice.player.playWrongEffect {
                // The playback is wrapped in another interruptible subscription so that it can be
                // interrupted like the rest of this flow.
                subscribeInterruptible(Completable.complete(), {
                  playAnswerAudioInternal(singleSentenceResult.playbackAudioPath, isValid)
                })
              }
            }
          }
      )
    }
  }

  // called from within an interruptible subscription.
  private fun playAnswerAudioInternal(userReadAudioPath:String, resultValid:Boolean) {
    // Runs on both normal finish and playback error, so the flow always reaches handleResult.
    val completeAction = {
      slice.tipText?.text = ""
      handleResult(resultValid)
    }
    slice.player.playDiscontinuitySources(arrayOf(
        MediaSourceProvider.createMediaSource(Uri.fromFile(File(userReadAudioPath))),
        MediaSourceProvider.createMediaSource(Uri.fromFile(File(data.audioPath)))
    ), "recall in WordPronoun activity", errorAction = {
      ToastUtil.show(slice.tipText?.context, R.string.bell_play_error)
      completeAction()
    }, onFinished = {
      completeAction()
    }, onDiscontinuity = { _, window ->
      if (window == 1) {
        // Window 1 is the second source, the reference audio. The user's correctness marks are
        // cleared and a listening tip is shown while it plays.
        slice.primaryText?.correctnessDelegate?.reset()
        slice.tipText?.setText(slice.tipText?.context?.getString(R.string.bell_listen_to_sample_record))
      }
    })
  }

  private fun handleResult(resultValid:Boolean) {
    // An invalid recording is never auto-retried. The user chooses to retry, which re-runs the
    // answer process, or to skip.
    if (resultValid.not()) {
      slice.recorderView.showLowScore()
      slice.recorderView.setClickRetryViewListener {
        slice.recorderView.reset()
        showAnswerAndSubmit()
      }
      slice.recorderView.setClickSkipViewListener {
        slice.recorderView.reset()
        this.startInterruptibly()
      }
    } else {
      // retry until two valid recordings have been evaluated.
      if (retryCount < 2) {
        // For example, after a first valid wrong attempt retryCount is 1, so the flow retries.
        // After a second one it is 2, so the flow continues.
        doRetry()
      } else {
        this.startInterruptibly()
      }
    }
  }
  private fun doRetry() {
    launch(AppDispatchers.trampolineScheduler) {
      // A null result means no personalized feedback, so the try-again effect plays at once.
      // Otherwise the feedback audio plays first and the effect follows.
      val attempts = resultSubmitter.providePersonalizedFeedback()
      when (attempts) {
        null -> createRetrySource()
        else -> attempts.playAudioFeedback(IntonationInGroupActivityTag, slice.player) {
          createRetrySource()
        }
      }
    }
  }

  /**
   * The try-again effect returns to answering only after it finishes playing.
   */
  private fun createRetrySource():PlayableSource<*> {
    IntonationInGroupActivityTag.debug("$id retry")
    return slice.player.playTryAgainEffect {
      showAnswerAndSubmit()
    }
  }

  private fun showAnswerAndSubmit() {
    wordSearchableInjector.attachSearch(slice.primaryText)
    // Asks the process tree to switch from this process to "IntonationUserAnswer" so the sentence
    // can be recorded again.
    slice.processTree.switchProcess(arrayOf("IntonationShowResult"), "IntonationUserAnswer")
  }

  companion object
}

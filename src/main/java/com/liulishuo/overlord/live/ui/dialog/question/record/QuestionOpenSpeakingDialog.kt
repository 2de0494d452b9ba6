/*
 * Runs a bottom-sheet dialog for an open speaking question in a live session, where the user
 * records a spoken answer, can replay it, and uploads it before sending. When a speaking question
 * arrives, the score model file is made ready on disk, a SentenceRecorder is attached, and a
 * three-step state machine (start, recording, result) drives the RecordWidget. Sending uploads
 * validRecordMp3File on the IO dispatcher and passes the upload result to sendAnswer. The sent
 * flag is shared between the result step and onAnswerSent, so the send button stays hidden once an
 * answer has gone out.
 */
package com.liulishuo.overlord.live.ui.dialog.question.record

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.liulishuo.lingodarwin.center.CenterLogger
import com.liulishuo.lingodarwin.center.ex.dp2px
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.toast.ToastKit
import com.liulishuo.lingodarwin.center.uploader.UploadPathHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.gone
import com.liulishuo.lingodarwin.ui.util.onClick
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.question.BaseQuestionDialog
import com.liulishuo.overlord.live.ui.fragment.UmsFragment
import com.liulishuo.overlord.live.util.recorder.ScoreMeta
import com.liulishuo.overlord.live.util.recorder.SentenceRecorder
import com.liulishuo.overlord.live.widget.record.RecordAction
import com.liulishuo.overlord.live.widget.record.RecordWidget
import com.liulishuo.plugin.PluginManager
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("InflateParams")
class QuestionOpenSpeakingDialog(
    context: Context,
    umsFragment: UmsFragment,
    lifecycleOwner: LifecycleOwner,
    liveChatViewModel: LiveChatViewModel,
    recoderCallback: (Boolean) -> Unit,
    audioPlayerCallback: (Boolean) -> Unit
) : BaseQuestionRecordDialog(
    context,
    umsFragment,
    lifecycleOwner,
    liveChatViewModel,
    recoderCallback,
    audioPlayerCallback
) {

  private val questionContentView: AppCompatTextView
  private val sendView: SuperTextView
  private val recordWidget: RecordWidget

  /**
   * Reset to false whenever a new recording starts and set true in onAnswerSent; the result step
   * shows the send button only while it is false.
   */
  private var sent = false

  /**
   * The same name is used both to open the bundled asset and for the target file under MODEL_DIR.
   */
  private val scoreModelFileName = "guide_scoring_sentence.c"
  private val scoreModelFile = File(com.liulishuo.lingodarwin.center.constant.DirConstants.MODEL_DIR, scoreModelFileName)

  init {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_question_open_speaking, null)
    // The sheet height is fixed at 316 dp, converted to pixels.
    bottomSheetDialog.setContentView(
        view, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        316.dp2px())
    )

    view.findViewById<AppCompatImageView>(R.id.ivDialogHide).onClick { closeDialog() }
    sendView = view.findViewById(R.id.stvSend)
    questionContentView = view.findViewById(R.id.tvDialogQuestionContent)

    val recordLayout = view.findViewById<View>(R.id.recordMultiStatusLayout)
    recordWidget = RecordWidget(recordLayout, lifecycleOwner.lifecycleScope)

    audioPlayer.setAutoPlay(true)

    // The dialog is closed and the button disabled before the upload, so repeated taps cannot
    // start a second upload. The button is enabled again on failure or in the sendAnswer callback.
    sendView.onClick {
      closeDialog()
      setViewEnabled(sendView, false)
      lifecycleScope.launch(exceptionHandler) {
        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        val user = loginApi.user
        val login = user.login
        val token = UploadPathHelper.getToken()
        val extension = validRecordMp3File?.extension
        // A null extension, when there is no valid recording file, becomes an empty string in the
        // upload path.
        val path = UploadPathHelper.buildPath(token, login, extension.orEmpty())
        val uploadResult = withContext(Dispatchers.IO) {
          SimpleQiniuUploadHelper.upload(context, Uri.fromFile(validRecordMp3File), path)
        }
        CenterLogger.d(tagName, "uploadResult ==> recordMp3File = $validRecordMp3File, uploadResult = $uploadResult")
        // The first value of the pair is the success flag, and only on success is the second value
        // handed to sendAnswer.
        if (uploadResult.first) {
          sendAnswer(uploadResult.second) {
            setViewEnabled(sendView, true)
          }
        } else {
          ToastKit.show(context, "发送失败,点击发送按钮重试")
          setViewEnabled(sendView, true)
        }
      }
    }
  }


  /**
   * Recording stays disabled until the last step, which turns it on. Steps run in order: the start
   * prompt, then live recording, then the result with playback.
   */
  private fun initRecordStatus() {
    setRecordingEnabled(false)
    stateMachine.createTimeMachine()
        .addStep(context.getString(R.string.live_start_record)) {
          sendView.gone()
          // Stops any playback and starts recording. stateMachine.reset is passed as the callback
          // to the start-record sound effect.
          recordWidget.setAction(RecordAction.StartAction {
            audioPlayer.stop()
            playSoundEffectStartRecord {
              stateMachine.reset()
            }
            startRecording()
          })
        }
        .addStep(context.getString(R.string.live_recording_tips)) {
          // Each new recording clears sent, so the result step shows the send button again for the
          // new answer.
          questionStatus = BaseQuestionDialog.QuestionStatus.UserOperating
          sent = false
          sendView.gone()
          setViewEnabled(sendView, true)
          audioPlayer.stop()
          prepareRecording()
          sentenceRecorder?.start()
          // Recording is capped at 30000 ms (30 seconds), and on timeout the recorder is stopped.
          recordWidget.setAction(RecordAction.TimeoutAction(30000L) {
            sentenceRecorder?.stop()
          })
        }
        .addLastStep(context.getString(R.string.live_record_status_result)) {
          questionStatus = BaseQuestionDialog.QuestionStatus.UserOperated
          setRecordingEnabled(true)
          sendView.setVisibleOrGone(!sent)
          // The first lambda re-records and passes stateMachine.complete to the sound effect. The
          // second points the player at the latest recording before reporting that playback
          // started.
          recordWidget.setAction(RecordAction.PlaybackAction(audioPlayer, {
            playSoundEffectStartRecord {
              stateMachine.complete()
            }
            startRecording()
          }, {
            audioPlayer.setSource(Uri.fromFile(validRecordMp3File))
            onPlaybackStarted()
          }))
        }
        .start()
  }

  override fun onRecordCleared() {
    // do nothing
  }

  override fun onRecordError(meta: ScoreMeta, exception: Throwable, timestamp: Long, sentence: String) {
    // Any recording error puts the widget back to idle.
    recordWidget.setAction(RecordAction.IdleAction)
  }

  override fun onScoreResult(meta: ScoreMeta, result: ScorerResult) {
    // do nothing
  }

  override fun onRecordAmplitude(amplitude: Double) {
    recordWidget.updateAmplitude(amplitude)
  }

  override fun onSpeakingQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
    super.onSpeakingQuestion(speakingQuestionMsg)
    // The question arrives as rich text and is parsed in compact HTML mode and trimmed; a null
    // value shows as empty text.
    questionContentView.text = HtmlCompat.fromHtml(
        speakingQuestionMsg.rich_text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        .trim()
    checkScoreModelFile()
  }

  private fun checkScoreModelFile() {
    // Runs under ErrorHandler, so any exception here, including a failed model copy, replaces the
    // widget with a failed state whose action calls this method again.
    lifecycleScope.launch(ErrorHandler()) {
      // A missing or zero-length model file triggers a copy from assets, and the widget stays idle
      // meanwhile.
      if (!scoreModelFile.exists() || scoreModelFile.length() <= 0L) {
        recordWidget.setAction(RecordAction.IdleAction)
        // Copy the bundled score model out of the assets
        withContext(Dispatchers.IO) {
          try {
            context.assets.open(scoreModelFileName).use { ins ->
              FileOutputStream(scoreModelFile).use { os ->
                ins.copyTo(os)
              }
            }
          } catch (e: Throwable) {
            // A partly written file is deleted so that the next check finds it missing and copies
            // it again, instead of keeping a truncated model that has a nonzero length.
            scoreModelFile.delete()
            throw e
          }
        }
      }

      // The scorer input pairs a fixed sentence with the model file's absolute path.
      val metaData = ScoreMeta(SentenceScorerInput("nice to meet you", scoreModelFile.absolutePath))
      setSentenceRecorder(SentenceRecorder(context))
      sentenceRecorder?.scoreSentence(metaData)
      // The state machine is built only after the recorder exists, because the recording step
      // calls sentenceRecorder.
      initRecordStatus()
    }
  }

  override fun onAnswerSent() {
    super.onAnswerSent()
    sent = true
    sendView.gone()
  }

  override fun showDialog() {
    super.showDialog()
    // Checked after super.showDialog(): if the dialog is not already shown, the state machine
    // starts; otherwise it resumes.
    if (!isDialogShown()) {
      stateMachine.start()
    } else {
      stateMachine.resume()
    }
  }

  override fun onPause() {
    super.onPause()
    // The record widget is released each time the dialog pauses.
    recordWidget.release()
  }

  // Shows a failed state whose action checks the score model again
  private inner class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
      CoroutineExceptionHandler {

    /**
     * The exception itself is dropped; the user gets a retry action instead.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      recordWidget.setAction(RecordAction.FailedAction {
        checkScoreModelFile()
      })
    }

  }

}

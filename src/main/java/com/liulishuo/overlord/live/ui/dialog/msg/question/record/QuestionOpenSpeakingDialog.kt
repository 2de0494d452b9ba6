/*
 * Shows an open speaking question as a bottom dialog where the learner records an answer, plays it
 * back and sends it. Binding a question renders its rich text and then makes sure the scoring
 * model file exists, copying it from the assets if needed. It then gives the base class a scoring
 * recorder and builds a step timeline: a ready step, a recording step with a countdown, and a
 * result checkpoint with playback and re-record. Sending uploads the recorded audio file and posts
 * the result as an answer message. The recordFinished flag and the inherited status are shared
 * between the timeline steps, onRecordFinished and showDialog.
 */
package com.liulishuo.overlord.live.ui.dialog.msg.question.record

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
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.scorer.ScoreRequest
import com.liulishuo.overlord.live.api.util.scorer.ScoringRecorder
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.msg.BaseMsgDialog.MsgDialogStatus
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import com.liulishuo.overlord.live.widget.record.RecordAction
import com.liulishuo.overlord.live.widget.record.RecordWidget
import com.liulishuo.plugin.ServiceLocator
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("InflateParams")
class QuestionOpenSpeakingDialog(context: Context,
                                 umsFragment: BaseLiveFragment,
                                 lifecycleOwner: LifecycleOwner,
                                 liveChatViewModel: LiveChatViewModel,
                                 recoderCallback: (isRecoding: Boolean) -> Unit,
                                 audioPlayerCallback: (isPlaying: Boolean) -> Unit

) : BaseQuestionRecordDialog(context, umsFragment, lifecycleOwner, liveChatViewModel, recoderCallback, audioPlayerCallback) {

    private val contentView: AppCompatTextView
    private val sendView: SuperTextView
    private var recordFinished = false

    private val recordWidget: RecordWidget

    init {

        // The layout is inflated with a null parent, which is why the InflateParams lint warning
        // is suppressed on the class.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_question_open_speaking, null)

        // The dialog fills the width and has a fixed height of 316 dp, converted to pixels.
        dialog.setContentView(inflate, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 316.dp2px()))

        inflate.findViewById<AppCompatImageView>(R.id.ivDialogHide).safeClickWithCallback {
            dismiss()
        }

        sendView = inflate.findViewById(R.id.stvSend)
        contentView = inflate.findViewById(R.id.tvDialogQuestionContent)

        val view = inflate.findViewById<View>(R.id.recordMultiStatusLayout)

        recordWidget = RecordWidget(view, lifecycleOwner.lifecycleScope)

        // The send button is disabled before the upload so it cannot start a second one. It is
        // enabled again on upload failure, or through the callback of sendAudioAnswerMsg.
        sendView.safeClickWithCallback {

            dismiss()

            sendView.setViewEnabled(false)
            lifecycleScope.launch(exceptionHandler) {

                val user = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).getUser()

                val uploadId = UploadPaths.randomFingerprint()
                // The remote path combines a random fingerprint with the user's login and the
                // audio file's extension. If there is no audio file, the extension is empty.
                val uploadPath = UploadPaths.buildPathWithExtension(uploadId, user.login, getAudioFile()?.extension ?: "")

                val operatePair = withContext(Dispatchers.IO) {

                    // The upload runs on the IO dispatcher. In the returned pair, first is the
                    // success flag and second is the value passed on to sendAudioAnswerMsg.
                    SimpleQiniuUploadHelper.uploadWithResult(context, Uri.fromFile(getAudioFile()), uploadPath)
                }

                AppLogger.d(tagName, "uploadResult ==> recordMp3File = ${getAudioFile()}, uploadResult = $operatePair")

                if (operatePair.first) {

                    sendAudioAnswerMsg(operatePair.second) {
                        sendView.setViewEnabled(true)
                    }

                } else {
                    // A failed upload shows a toast and leaves the recording in place, so tapping
                    // send again retries the same file.
                    ToastUtil.show(context, "发送失败,点击发送按钮重试")
                    sendView.setViewEnabled(true)
                }
            }
        }
    }


    override fun onRecordScored(meta: ScoreRequest, result: ScorerProcessResult) {

    }

    override fun resetRecordingView() {
    }

    /**
     * After a recording error, the timeline restarts from its first step so the learner can record
     * again.
     */
    override fun onRecordError(meta: ScoreRequest, e: Throwable) {

        getTimeMachine().start()
    }

    /**
     * Each amplitude sample from the recorder is drawn into the widget's waveform.
     */
    override fun onAmplitude(db: Double) {
        recordWidget.updateWaveform(db)
    }

    override fun bindSpeakingQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {

        super.bindSpeakingQuestion(speakingQuestionMsg)

        // A null rich_text is rendered as an empty string. Trimming removes the surrounding
        // whitespace that HTML conversion can leave, such as trailing newlines after a paragraph.
        val fromHtml = HtmlCompat.fromHtml(speakingQuestionMsg.rich_text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        contentView.text = fromHtml.trim()

        // The timeline is built only after the model check succeeds, so binding a question is what
        // makes the record steps available.
        checkScoreModelFile()

    }

    /**
     * Builds the record timeline: record button, recording, then the result as the checkpoint.
     */
    private fun initRecordStatus() {

        // Clearing first keeps steps from piling up when a question is bound more than once.
        getTimeMachine()

                .clear()

                .addStep(context.getString(R.string.live_start_record)) {

                    sendView.makeGone()

                    recordWidget.updateStatus(RecordAction.Ready {

                        // The player is stopped before the timeline moves on to recording.
                        getPlayer().stop()

                        getTimeMachine().goForward()
                    })
                }

                .addStep(context.getString(R.string.live_recording_tips)) {

                    status = MsgDialogStatus.UserOperating

                    // The flag is cleared on each new recording; onRecordFinished sets it again,
                    // and the result step uses it to decide whether the send button shows.
                    recordFinished = false

                    sendView.makeGone()
                    // Send is enabled again here because a previous send may have left it
                    // disabled.
                    sendView.setViewEnabled(true)
                    getPlayer().stop()

                    startRecording()

                    // The countdown runs for 30000 ms, which is 30 seconds. When it ends, the
                    // current record task is stopped.
                    recordWidget.updateStatus(RecordAction.Countdown(30000L, onFinishBlock = {

                        getRecordTask()?.stop()

                    }))
                }

                .addCheckpoint(context.getString(R.string.live_record_status_result)) {

                    status = MsgDialogStatus.UserOperated

                    // Send is shown only when onRecordFinished has not yet marked this recording
                    // finished.
                    sendView.setVisibleOrGone(!recordFinished)

                    // The first callback re-records and the second plays back the learner's own
                    // recording.
                    recordWidget.updateStatus(RecordAction.Playback(getPlayer(), {

                        // Re-recording stops playback and restarts the timeline at the first
                        // step.
                        getPlayer().stop()
                        getTimeMachine().start()

                    }, {

                        getPlayer().play(Uri.fromFile(getAudioFile()))

                        logClickMineRecording()
                    }))
                }.start()
    }

    private val scoreFileName: String = "guide_scoring_sentence.c"
    /**
     * The model is stored in the app data directory under the same name as its asset.
     */
    private val scoreModelFile: File = File(AppConstants.dataDir, scoreFileName)

    private fun checkScoreModelFile() {

        // Any failure puts the widget into its Failed state, and its retry action runs the whole
        // check again.
        val handler = CoroutineExceptionHandler { _, error ->

            recordWidget.updateStatus(RecordAction.Failed {
                checkScoreModelFile()
            })
        }

        lifecycleScope.launch(handler) {

            // copy the bundled scoring model out of the assets when it is missing or empty
            if (!scoreModelFile.exists() || scoreModelFile.length() <= 0L) {

                // The widget is shown in its Recording state while the copy runs.
                recordWidget.updateStatus(RecordAction.Recording)

                withContext(Dispatchers.IO) {

                    try {
                        context.assets.open(scoreFileName).use { input ->
                            FileOutputStream(scoreModelFile).use { fos ->
                                input.copyTo(fos)
                            }
                        }
                    } catch (e: Throwable) {
                        // The partial file is deleted so the next check does not accept a
                        // truncated but non-empty model. Rethrowing lets the handler show the
                        // Failed state.
                        scoreModelFile.delete()
                        throw e
                    }
                }
            }

            // The scorer is given a fixed reference sentence along with the absolute path of the
            // model.
            val scoreRequest = ScoreRequest(SentenceScorerInput("nice to meet you", scoreModelFile.absolutePath))

            // The recorder must be set and given its metadata before initRecordStatus, because the
            // recording step calls startRecording on it.
            setRecordTask(ScoringRecorder(context))

            getRecordTask()?.meta = scoreRequest

            initRecordStatus()
        }
    }

    override fun onRecordFinished() {
        super.onRecordFinished()

        // The result step reads this flag when it decides whether send is visible.
        recordFinished = true

        sendView.makeGone()
    }

    override fun showDialog() {

        super.showDialog()

        // A question not yet operated starts the timeline from the beginning; otherwise the
        // dialog comes back to the result step.
        if (status == MsgDialogStatus.Initial) {

            // A timeline that has not been built yet is not started here; it starts once
            // checkScoreModelFile finishes.
            getTimeMachine().start()

        } else {

            getTimeMachine().goToLastCheckpoint()
        }
    }

    override fun onPause() {
        super.onPause()

        // Pausing cancels the record widget's running job.
        recordWidget.cancelJob()
    }
}

package com.liulishuo.overlord.live.ui.dialog.msg.question.record

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.ex.dp
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.recorder.scorer.ScoreResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.FileDownloader
import com.liulishuo.overlord.live.api.util.recorder.ScoreRequest
import com.liulishuo.overlord.live.api.util.recorder.ScoringRecorder
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.msg.BaseMsgDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import com.liulishuo.overlord.live.widget.record.RecordAction
import com.liulishuo.overlord.live.widget.record.RecordWidget
import com.liulishuo.plugin.PluginManager
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("InflateParams")
class QuestionORDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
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

    private var score = 0
    private var recordFinished = false
    private var recordFilePath = ""

    private val sendButton: SuperTextView
    private val contentText: AppCompatTextView
    private val recordView: RecordWidget

    override fun onRecordError(meta: ScoreRequest, result: Throwable?, time: Long, path: String?) {
        // A scoring error puts the widget back into the loading state. It does not show an error
        // state.
        recordView.dispatch(RecordAction.Loading)
    }

    override fun onVolumeChanged(volume: Double) {
        recordView.setVolume(volume)
    }

    override fun onProcessSuccess(meta: ScoreRequest, result: ScoreResult) {
        AppLogger.d(tagName, "doOnProcessSuccess ==> result = $result")
        // Only the report score is kept. updateScore pushes it to the view, and resetScore sets it
        // back to 0 before the next attempt.
        score = result.report.score
        updateScore()
    }

    override fun resetScore() {
        score = 0
    }

    override fun showQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
        super.showQuestion(speakingQuestionMsg)
        // A null rich_text shows as empty text. The HTML result is trimmed to drop surrounding
        // whitespace.
        contentText.text =
            HtmlCompat.fromHtml(speakingQuestionMsg.rich_text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        // The download starts every time a question is shown, after its text is set.
        startDownloadFile(speakingQuestionMsg)
    }

    override fun onRecordDone() {
        super.onRecordDone()
        recordFinished = true
        sendButton.makeGone()
    }

    /**
     * Recording stays disabled until the last step of the flow re-enables it.
     */
    private fun initRecordStatus() {
        setRecordEnabled(false)
        timeMachine
            .newFlow()
            .addStep(
                context.getString(R.string.live_start_record)
            ) {
                sendButton.makeGone()
                recordView.dispatch(
                    RecordAction.Ready(
                        playReplay = {
                            resetRecording()
                            audioPlayer.play(Uri.fromFile(File(recordFilePath)))
                        },
                        onError = {
                            runWhenReady { timeMachine.cancel() }
                            showRecordTip()
                        }
                    )
                )
            }
            .addStep(
                context.getString(R.string.live_recording_tips)
            ) {
                // Starting a new recording clears recordFinished. The last step then shows the
                // send button unless onRecordDone has since set the flag back to true.
                status = BaseMsgDialog.MsgDialogStatus.UserOperating
                recordFinished = false
                sendButton.makeGone()
                // 更新发送按钮状态
                updateSendView(sendButton, true)
                audioPlayer.stop()
                prepareRecording()
                recordView.dispatch(
                    RecordAction.Recording(
                        totalTime = 30000L,
                        stopRecording = {
                            scoringRecorder?.stop()
                        }
                    )
                )
            }
            .addLastStep(
                context.getString(R.string.live_start_re_record)
            ) {
                status = BaseMsgDialog.MsgDialogStatus.UserOperated
                setRecordEnabled(true)
                // The send button is hidden once onRecordDone has marked the answer as sent.
                sendButton.setVisibleOrGone(!recordFinished)
                recordView.dispatch(
                    RecordAction.Result(
                        audioPlayer = audioPlayer,
                        score = score,
                        onPlayUserAudio = {
                            audioPlayer.play(Uri.fromFile(File(recordFilePath)))
                            resetRecording()
                        },
                        onError = {
                            runWhenReady { timeMachine.finish() }
                            showRecordTip()
                        },
                        onPlayTtsAudio = {
                            audioPlayer.play(Uri.fromFile(validRecordMp3File))
                            showRecordResult()
                        })
                )
            }
            .start()
    }

    override fun showDialog() {
        super.showDialog()
        // A dialog that hasn't been answered yet starts the flow from the first step. An answered
        // one resumes where the flow left off instead of restarting it.
        if (!hasAnswered()) {
            timeMachine.start()
        } else {
            timeMachine.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing the widget on pause stops its state from outliving the visible dialog.
        recordView.release()
    }

    init {

        val rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_question_or, null
        )

        dialogRoot.setContentView(
            rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 316.dp())
        )

        rootView.findViewById<AppCompatImageView>(R.id.ivDialogHide).safeClickWithCallback {
            hideDialog()
        }

        sendButton = rootView.findViewById(R.id.stvSend)
        contentText = rootView.findViewById(R.id.tvDialogQuestionContent)
        recordView = RecordWidget(rootView.findViewById(R.id.recordMultiStatusLayout), lifecycleOwner.lifecycleScope)

        // autoPlay is set once here, so every play call below starts playback right away.
        audioPlayer.autoPlay = true

        sendButton.safeClickWithCallback {
            // The dialog hides first and the button is disabled before the coroutine starts, so a
            // second tap can't trigger a second upload.
            hideDialog()
            // 防止多次点击多次提交
            updateSendView(sendButton, false)
            lifecycleScope.launch(exceptionHandler) {
                val loginData = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
                val uploadPath = UploadPaths.randomFingerprint()
                val audioPath = UploadPaths.buildPathWithExtension(
                    uploadPath,
                    loginData.login,
                    validRecordMp3File?.extension ?: ""
                )
                // The upload runs on IO. uploadResult.first is the success flag and
                // uploadResult.second is passed to submitAnswer.
                val uploadResult = withContext(Dispatchers.IO) {
                    SimpleQiniuUploadHelper.uploadWithResult(
                        context,
                        Uri.fromFile(validRecordMp3File),
                        audioPath
                    )
                }
                AppLogger.d(tagName, "uploadResult ==> recordMp3File = $validRecordMp3File, uploadResult = $uploadResult")
                if (uploadResult.first) {
                    // After submitAnswer runs its callback, the send button is re-enabled.
                    submitAnswer(uploadResult.second, score) {
                        updateSendView(sendButton, true)
                    }
                } else {
                    // On a failed upload the button is re-enabled so the user can tap it again.
                    // That retry recomputes a new random upload path.
                    ToastUtil.show(context, "发送失败,点击发送按钮重试")
                    // 重试逻辑
                    updateSendView(sendButton, true)
                }
            }
        }
    }

    private fun startDownloadFile(speakingQuestionMsg: LiveStreamingEvent.Speaking) {

        // Any exception thrown in this launch, including a failed download, ends in LoadFailed.
        // Its retry lambda calls this method again with the same message, so a retry downloads
        // both files again.
        lifecycleScope.launch(
            // 下载失败时展示可重新下载的状态
            CoroutineExceptionHandler { _, _ ->
                recordView.dispatch(RecordAction.LoadFailed { startDownloadFile(speakingQuestionMsg) })
            }
        ) {
            recordView.dispatch(RecordAction.Loading)
            // The scorer and audio downloads run in parallel on IO. Both are awaited before the
            // recorder is built, so recording can't start until both files exist locally.
            val downloadScorerFilePath = async(Dispatchers.IO) {
                FileDownloader.download(speakingQuestionMsg.scorer_url)
            }
            val downloadAudioFilePath = async(Dispatchers.IO) {
                FileDownloader.download(speakingQuestionMsg.audio_url)
            }
            val scorerFilePath = downloadScorerFilePath.await()
            // The downloaded question audio goes into recordFilePath, and the replay callbacks in
            // initRecordStatus play this path. Those callbacks are only built after this
            // assignment, so they never see the initial empty string.
            recordFilePath = downloadAudioFilePath.await()
            val scoringRequest = ScoreRequest(
                SentenceScorerInput(
                    speakingQuestionMsg.spoken_text,
                    scorerFilePath
                )
            )
            // A new ScoringRecorder is made on every download, so a retry after LoadFailed
            // replaces the one from the previous attempt.
            setRecorder(ScoringRecorder(context))
            scoringRecorder?.submit(scoringRequest)
            // The record flow is built only after the scorer request is submitted. Its steps
            // dispatch Ready, Recording and Result, which replace the Loading state set above.
            initRecordStatus()
        }
    }

}

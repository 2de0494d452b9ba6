/*
 * Runs one speaking question in a live session: it shows the question text, fetches the scorer
 * file and the original audio, lets the user record and see a score, and uploads the recording as
 * the answer. bindSpeakingQuestion starts both downloads. Once they finish, startDownloadFile
 * creates a ScoringRecorder with the request and builds a three-step flow on the base class's time
 * machine: prompt, 30-second countdown, then a scored checkpoint. The base class calls back into
 * onAmplitude, onRecordScored, onRecordError and onRecordFinished during a take. Those callbacks
 * share score and recordFinished with the flow steps and the send button.
 */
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
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.UrlDownloader
import com.liulishuo.overlord.live.api.util.scorer.ScoreRequest
import com.liulishuo.overlord.live.api.util.scorer.ScoringRecorder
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

/**
 * Constructor arguments go straight to BaseQuestionRecordDialog. The layout is inflated with a
 * null parent, which lint flags, so sizing is given when the content view is set in init.
 */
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

    /**
     * Filled from the scoring report and reset to 0 by resetRecordingView. It is read when the
     * Scored step runs, and sent as a Float with the uploaded answer.
     */
    private var score = 0
    /**
     * Read only by the checkpoint step to decide whether the send button is shown.
     */
    private var recordFinished = false
    /**
     * Empty until the audio_url download completes. It then holds the local path that both
     * original-audio buttons play.
     */
    private var recordFilePath = ""

    /**
     * Assigned in init from the inflated layout. recordView wraps the multi-status layout and
     * renders every RecordAction state.
     */
    private val sendButton: SuperTextView
    private val contentText: AppCompatTextView
    private val recordView: RecordWidget

    override fun onRecordError(meta: ScoreRequest, e: Throwable) {
        // A scoring error shows the failed state, whose retry starts the record flow again.
        recordView.updateStatus(RecordAction.Failed { getTimeMachine().start() })
    }

    /**
     * Each amplitude reading from the base class is passed straight to the waveform while
     * recording.
     */
    override fun onAmplitude(db: Double) {
        recordView.updateWaveform(db)
    }

    override fun onRecordScored(meta: ScoreRequest, result: ScorerProcessResult) {
        AppLogger.d(tagName, "doOnProcessSuccess ==> result = $result")
        // Only the report score is kept; the result step shows it, and resetRecordingView sets it
        // back to 0 before the next attempt.
        score = result.report.score
    }

    /**
     * Clears only the score; the views are left to the time machine steps.
     */
    override fun resetRecordingView() {
        score = 0
    }

    /**
     * A null rich_text becomes an empty string. The trim drops surrounding whitespace, including
     * line breaks, after HTML parsing. The record flow is built only after the downloads started
     * here succeed.
     */
    override fun bindSpeakingQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
        super.bindSpeakingQuestion(speakingQuestionMsg)
        contentText.text =
            HtmlCompat.fromHtml(speakingQuestionMsg.rich_text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        startDownloadFile(speakingQuestionMsg)
    }

    /**
     * After the base handling, the take is marked ended and the send button is hidden.
     */
    override fun onRecordFinished() {
        super.onRecordFinished()
        recordFinished = true
        sendButton.makeGone()
    }

    /**
     * Builds the record flow: the original audio and the record button, recording, then the
     * scored result as the checkpoint.
     */
    private fun initRecordStatus() {
        // The step list is cleared first, so each call, including one after a download retry,
        // builds the three steps afresh.
        getTimeMachine()
            .clear()
            .addStep(
                context.getString(R.string.live_start_record)
            ) {
                // The prompt step never offers sending; only the checkpoint can show the button.
                sendButton.makeGone()
                recordView.updateStatus(
                    RecordAction.Prompt(
                        onClickPlayOriginalAudio = {
                            logClickStandardRecording()
                            getPlayer().play(Uri.fromFile(File(recordFilePath)))
                        },
                        onClickRecord = {
                            getTimeMachine().goForward()
                        }
                    )
                )
            }
            .addStep(
                context.getString(R.string.live_recording_tips)
            ) {
                // Starting a new recording clears recordFinished. The last step then shows the
                // send button unless onRecordFinished has since set the flag back to true.
                status = BaseMsgDialog.MsgDialogStatus.UserOperating
                recordFinished = false
                sendButton.makeGone()
                // 更新发送按钮状态
                sendButton.setViewEnabled(true)
                // Playback is stopped before recording starts, so the original audio does not run
                // during the take.
                getPlayer().stop()
                startRecording()
                // 30000L gives a 30-second countdown. Its finish block stops the record task,
                // which caps a take at that length.
                recordView.updateStatus(
                    RecordAction.Countdown(
                        durationMillis = 30000L,
                        onFinishBlock = {
                            getRecordTask()?.stop()
                        }
                    )
                )
            }
            .addCheckpoint(
                context.getString(R.string.live_start_re_record)
            ) {
                // Once status is UserOperated rather than Initial, showDialog returns to this
                // checkpoint instead of restarting the flow.
                status = BaseMsgDialog.MsgDialogStatus.UserOperated
                // The send button is hidden once onRecordFinished has marked the take as ended.
                sendButton.setVisibleOrGone(!recordFinished)
                // Re-record stops any playback and then steps back in the flow. "My record" plays
                // the file returned by getAudioFile.
                recordView.updateStatus(
                    RecordAction.Scored(
                        lingoPlayer = getPlayer(),
                        score = score,
                        onClickPlayOriginalAudio = {
                            logClickStandardRecording()
                            getPlayer().play(Uri.fromFile(File(recordFilePath)))
                        },
                        onClickReStartRecord = {
                            getPlayer().stop()
                            getTimeMachine().goBack()
                        },
                        onClickPlayMyRecord = {
                            logClickMineRecording()
                            getPlayer().play(Uri.fromFile(getAudioFile()))
                        })
                )
            }
            .start()
    }

    /**
     * On the first show (status still Initial), the flow runs from the prompt. Later shows jump
     * back to the last checkpoint, so an earlier result stays visible.
     */
    override fun showDialog() {
        super.showDialog()
        if (status == BaseMsgDialog.MsgDialogStatus.Initial) {
            getTimeMachine().start()
        } else {
            getTimeMachine().goToLastCheckpoint()
        }
    }

    /**
     * Cancels whatever job recordView is running when the host pauses.
     */
    override fun onPause() {
        super.onPause()
        recordView.cancelJob()
    }

    init {

        val rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_question_or, null
        )

        // The content fills the width and is 316 dp tall, converted to pixels by dp2px.
        dialog.setContentView(
            rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 316.dp2px())
        )

        rootView.findViewById<AppCompatImageView>(R.id.ivDialogHide).safeClickWithCallback {
            dismiss()
        }

        sendButton = rootView.findViewById(R.id.stvSend)
        contentText = rootView.findViewById(R.id.tvDialogQuestionContent)
        // The widget gets the owner's lifecycleScope, so its jobs end with that lifecycle.
        recordView = RecordWidget(rootView.findViewById(R.id.recordMultiStatusLayout), lifecycleOwner.lifecycleScope)

        // Dismissing comes before the upload, so the user does not wait on the network. Failures
        // thrown in the coroutine go to the base class's exceptionHandler.
        sendButton.safeClickWithCallback {
            dismiss()
            // 防止多次点击多次提交
            sendButton.setViewEnabled(false)
            lifecycleScope.launch(exceptionHandler) {
                val loginData = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
                // The remote path combines a random fingerprint, the user's login and the
                // recording's extension. If getAudioFile returns null, the extension is an empty
                // string.
                val uploadPath = UploadPaths.randomFingerprint()
                val audioPath = UploadPaths.buildPathWithExtension(
                    uploadPath,
                    loginData.login,
                    getAudioFile()?.extension ?: ""
                )
                // The upload runs on IO. uploadResult.first is the success flag and
                // uploadResult.second is passed to sendAudioAnswerMsg.
                val uploadResult = withContext(Dispatchers.IO) {
                    SimpleQiniuUploadHelper.uploadWithResult(
                        context,
                        Uri.fromFile(getAudioFile()),
                        audioPath
                    )
                }
                AppLogger.d(tagName, "uploadResult ==> recordMp3File = ${getAudioFile()}, uploadResult = $uploadResult")
                if (uploadResult.first) {
                    // After sendAudioAnswerMsg runs its callback, the send button is re-enabled.
                    sendAudioAnswerMsg(uploadResult.second, score.toFloat()) {
                        sendButton.setViewEnabled(true)
                    }
                } else {
                    // On failure, the toast asks the user to tap send again, and the button is
                    // re-enabled so that tap can work.
                    ToastUtil.show(context, "发送失败,点击发送按钮重试")
                    // 重试逻辑
                    sendButton.setViewEnabled(true)
                }
            }
        }
    }

    /**
     * Shows a loading state, then downloads two files before the scorer and record flow exist.
     */
    private fun startDownloadFile(speakingQuestionMsg: LiveStreamingEvent.Speaking) {

        // Any exception thrown in this launch, including a failed download, ends in Failed.
        // Its retry lambda calls this method again with the same message, so a retry downloads
        // both files again.
        lifecycleScope.launch(
            // 下载失败时展示可重新下载的状态
            CoroutineExceptionHandler { _, _ ->
                recordView.updateStatus(RecordAction.Failed { startDownloadFile(speakingQuestionMsg) })
            }
        ) {
            recordView.updateStatus(RecordAction.Recording)
            // Both downloads are async children of the same launch, so they run in parallel on IO.
            // The wait is the slower of the two. If one throws, structured concurrency cancels the
            // other before the handler runs.
            val downloadScorerFilePath = async(Dispatchers.IO) {
                UrlDownloader.download(speakingQuestionMsg.scorer_url)
            }
            val downloadAudioFilePath = async(Dispatchers.IO) {
                UrlDownloader.download(speakingQuestionMsg.audio_url)
            }
            // The scorer file is awaited first, but the order of the two awaits does not change
            // the total wait.
            val scorerFilePath = downloadScorerFilePath.await()
            recordFilePath = downloadAudioFilePath.await()
            // The request pairs the sentence the user must say with the local scorer file.
            val scoringRequest = ScoreRequest(
                SentenceScorerInput(
                    speakingQuestionMsg.spoken_text,
                    scorerFilePath
                )
            )
            // A new ScoringRecorder is made on every download, so a retry after Failed
            // replaces the one from the previous attempt.
            setRecordTask(ScoringRecorder(context))
            // meta is set before initRecordStatus exists, so the user can't start recording
            // without a request.
            getRecordTask()?.meta = scoringRequest
            // The record flow is built only after the scorer request is submitted. Its steps
            // show Prompt, Countdown and Scored, which replace the loading state set above.
            initRecordStatus()
        }
    }

}

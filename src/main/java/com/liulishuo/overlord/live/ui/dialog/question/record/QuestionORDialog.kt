/*
 * Runs a live-class question dialog in which the user hears a prompt, records a spoken answer,
 * gets it scored and sends it. A Speaking event sets the question text, then downloads the scorer
 * file and prompt audio in parallel. Once both arrive, it builds a fresh SentenceRecorder and a
 * three-state timeMachine: start, recording and a final re-record state. Recorder callbacks update
 * the widget and keep the latest score. The send button uploads the recorded file to Qiniu and
 * submits the returned value together with that score.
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
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.Logger
import com.liulishuo.lingodarwin.center.ex.dp2px
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.toast.ToastHelper
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.uploader.Uploader
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.hide
import com.liulishuo.lingodarwin.ui.util.setClickListener
import com.liulishuo.lingodarwin.ui.util.setVisible
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.question.BaseQuestionDialog
import com.liulishuo.overlord.live.ui.fragment.UmsFragment
import com.liulishuo.overlord.live.util.FileDownloader
import com.liulishuo.overlord.live.util.recorder.ScoreMeta
import com.liulishuo.overlord.live.util.recorder.SentenceRecorder
import com.liulishuo.overlord.live.widget.record.RecordAction
import com.liulishuo.overlord.live.widget.record.RecordWidget
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Needed because the layout is inflated with a null parent, so the dialog supplies its own layout
 * params.
 */
@SuppressLint("InflateParams")
class QuestionORDialog(context: Context,
                       umsFragment: UmsFragment,
                       lifecycleOwner: LifecycleOwner,
                       liveChatViewModel: LiveChatViewModel,
                       recoderCallback: (isStop: Boolean) -> Unit,
                       audioPlayerCallback: (isPlay: Boolean) -> Unit)
    : BaseQuestionRecordDialog(context, umsFragment, lifecycleOwner, liveChatViewModel,
        recoderCallback, audioPlayerCallback) {

    // 问答题
    private val sendButton: SuperTextView
    private val contentTextView: AppCompatTextView
    private val recordStatusLayout: RecordWidget

    /**
     * False from entering the recording state until onRecordFinished sets it true; the final state
     * reads it to choose sendButton visibility.
     */
    private var recordCompleted = false
    /**
     * Set from the scorer report in onProcessSuccess and zeroed by resetScore; passed to
     * FinishAction and to submitAnswer.
     */
    private var score = 0
    /**
     * Holds the downloaded prompt audio (audio_url), not the user's recording; the start and final
     * states replay it.
     */
    private var recordFilePath = ""

    init {
        // With a null root, the XML root's layout params are dropped, so full width and a fixed
        // 316dp height are set here instead.
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_question_or, null)
        dialog().setContentView(
            dialogLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(316))
        )
        setClickListener(dialogLayout.findViewById<AppCompatImageView>(R.id.ivDialogHide)) {
            dismissDialog()
        }
        sendButton = dialogLayout.findViewById(R.id.stvSend)
        contentTextView = dialogLayout.findViewById<AppCompatTextView>(R.id.tvDialogQuestionContent)
        val recordMultiStatusView = dialogLayout.findViewById<View>(R.id.recordMultiStatusLayout)
        recordStatusLayout = RecordWidget(recordMultiStatusView, lifecycleOwner.lifecycleScope)

        audioPlayer().setCallbackEnabled(true)

        // The button is disabled before the upload so repeated taps cannot send twice. It is
        // re-enabled on upload failure or by the submitAnswer callback.
        setClickListener(sendButton) {
            dismissDialog()
            setViewEnabled(sendButton, false)

            lifecycleScope.launch(exceptionHandler) {
                val nick = PluginManager.safeGet(LoginAndRegisterApi::class.java).user.login
                val fileName = Uploader.generateFileName()
                // When there is no valid recording, the suffix falls back to an empty string
                // instead of throwing.
                val suffix = validRecordMp3File?.extension.orEmpty()
                val audioPath = Uploader.buildAudioPath(fileName, nick, suffix)
                // The upload runs on the IO dispatcher. Its Pair result reports success first, and
                // the second value is what gets submitted as the answer.
                val uploadResult = withContext(Dispatchers.IO) {
                    SimpleQiniuUploadHelper.upload(context, Uri.fromFile(validRecordMp3File), audioPath)
                }
                Logger.d(tagName, "uploadResult ==> recordMp3File = ${validRecordMp3File}, uploadResult = $uploadResult")
                if (uploadResult.first) {
                    submitAnswer(
                        uploadResult.second,
                        score
                    ) {
                        setViewEnabled(sendButton, true)
                    }
                } else {
                    ToastHelper.show(context, "发送失败,点击发送按钮重试")
                    setViewEnabled(sendButton, true)
                }
            }
        }
    }

    /**
     * Hiding is blocked while the user moves through the start and recording states; the final
     * state allows it again.
     */
    private fun initRecordStatus() {
        setHideEnabled(false)
        // reset clears the states of any earlier question, so a new Speaking event does not stack
        // a second set; the order of addState calls fixes what next and previous move to.
        timeMachine()
            .reset()
            .addState(context.getString(R.string.live_start_record)) {
                hide(sendButton)
                recordStatusLayout.setAction(RecordAction.StartAction(onEnterFinish = {
                    onPlayQuestionAudio()
                    audioPlayer().play(Uri.fromFile(File(recordFilePath)))
                }, onEnterAnimationStart = {
                    playSoundEffectStartRecord {
                        // The move to the recording state waits until the start sound effect has
                        // finished, so the effect is not captured in the recording.
                        timeMachine().next()
                    }
                    prepareRecord()
                }))
            }
            .addState(context.getString(R.string.live_recording_tips)) {
                setQuestionStatus(BaseQuestionDialog.QuestionStatus.UserOperating)
                recordCompleted = false
                hide(sendButton)
                // The button is re-enabled while still hidden, so a new take starts from a usable
                // send button even if an earlier upload left it disabled.
                setViewEnabled(sendButton, true)
                audioPlayer().stop()
                startRecord()
                recordStatusLayout.setAction(
                    RecordAction.TimeoutAction(30 * 1000L) {
                        recorder()?.stop()
                    }
                )
            }
            .addFinalState(context.getString(R.string.live_start_re_record)) {
                setQuestionStatus(BaseQuestionDialog.QuestionStatus.UserOperated)
                setHideEnabled(true)
                setVisible(sendButton, !recordCompleted)
                recordStatusLayout.setAction(RecordAction.FinishAction(audioPlayer(), score, onExitAnimationStart = {
                    audioPlayer().play(Uri.fromFile(File(recordFilePath)))
                    onPlayQuestionAudio()
                }, onEnterAnimationStart = {
                    playSoundEffectStartRecord {
                        // Re-recording also waits for the start sound before stepping back a
                        // state, and prepareRecord runs alongside it.
                        timeMachine().previous()
                    }
                    prepareRecord()
                }, onEnterFinish = {
                    audioPlayer().play(Uri.fromFile(validRecordMp3File))
                    onPlayRecordAudio()
                }))
            }.start()
    }

    override fun onRecordError(
        meta: ScoreMeta,
        error: Throwable?,
        errorType: Long,
        errorMsg: String?
    ) {
        // Any recorder error drops the widget back to idle; score and recordCompleted are left as
        // they were.
        recordStatusLayout.setAction(RecordAction.IdleAction)
    }

    override fun onVolumeChanged(currentDb: Double) {
        recordStatusLayout.updateVolume(currentDb)
    }

    override fun onProcessSuccess(
        meta: ScoreMeta,
        result: ScorerResult
    ) {
        Logger.d(tagName, "doOnProcessSuccess ==> result = $result")
        // Only the numeric score is kept; it is shown by the final state and sent with the upload.
        score = result.report.score
        playSoundEffectAlert()
    }

    override fun resetScore() {
        score = 0
    }

    override fun onSpeakingQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
        super.onSpeakingQuestion(speakingQuestionMsg)

        // 设置题目内容
        contentTextView.text =
            HtmlCompat.fromHtml(
                speakingQuestionMsg.rich_text.orEmpty(),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            ).trim()

        // Each new question triggers fresh downloads and a full rebuild of the recorder and
        // states.
        startDownloadFile(speakingQuestionMsg)
    }

    override fun onRecordFinished() {
        super.onRecordFinished()
        recordCompleted = true
        hide(sendButton)
    }

    private fun startDownloadFile(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
        // If either download or the recorder setup throws, the widget shows a failed state, and
        // its retry reruns this whole method with the same message.
        CoroutineExceptionHandler { _, exception ->
            recordStatusLayout.setAction(RecordAction.FailedAction {
                startDownloadFile(speakingQuestionMsg)
            })
        }.let { handler ->
            lifecycleScope.launch(handler) {
                recordStatusLayout.setAction(RecordAction.IdleAction)
                // Both downloads start before either is awaited, so they run at the same time on
                // IO.
                val downloadScorerFilePath = async(Dispatchers.IO) { FileDownloader.download(speakingQuestionMsg.scorer_url) }
                val downloadAudioFilePath = async(Dispatchers.IO) { FileDownloader.download(speakingQuestionMsg.audio_url) }

                val scorerFilePath = downloadScorerFilePath.await()
                val audioFilePath = downloadAudioFilePath.await()

                recordFilePath = audioFilePath
                val scoreMeta = ScoreMeta(
                    SentenceScorerInput(
                        speakingQuestionMsg.spoken_text, scorerFilePath
                    )
                )

                // A new recorder is made for every question so it is prepared with that question's
                // text and scorer file.
                setRecorder(SentenceRecorder(context))
                recorder()?.prepare(scoreMeta)

                // The states are built only after the recorder is prepared, because they call
                // prepareRecord and startRecord.
                initRecordStatus()
            }
        }
    }

    override fun showDialog() {
        super.showDialog()
        // The first show starts the state sequence, and later shows resume it where it stopped.
        if (hasShown().not()) {
            timeMachine().start()
        } else {
            timeMachine().resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // The widget is paused with the dialog, which also covers its timeout and animations.
        recordStatusLayout.pause()
    }
}

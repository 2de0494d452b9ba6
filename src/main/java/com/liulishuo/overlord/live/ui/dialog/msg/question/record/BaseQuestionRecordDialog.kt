/*
 * An abstract question dialog that records a spoken answer with a ScoringRecorder, plays audio
 * through one LingoAudioPlayer and sends the uploaded answer through LiveChatViewModel. Subclasses
 * supply the recorder with setRecordTask and then call startRecording. The recorder listener
 * passes start, error, score and volume events to the abstract hooks, reports recording state
 * through recoderCallback and moves the TimeMachine forward once processing ends. The player
 * listener turns playback events into MsgDialogStatus values and calls the player callback.
 * Pausing or dismissing stops the recorder and the player, and ON_DESTROY detaches and releases
 * the player.
 */
package com.liulishuo.overlord.live.ui.dialog.msg.question.record

import android.Manifest
import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.overlord.live.api.util.PlayerEventListener
import com.liulishuo.overlord.live.api.util.scorer.ScoreRequest
import com.liulishuo.overlord.live.api.util.scorer.ScoringRecorder
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.timemachine.TimeMachine
import com.liulishuo.overlord.live.ui.dialog.msg.BaseMsgDialog.MsgDialogStatus
import com.liulishuo.overlord.live.ui.dialog.msg.question.BaseQuestionDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseQuestionRecordDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    private val liveChatViewModel: LiveChatViewModel,
    private val recoderCallback: (Boolean) -> Unit,
    audioPlayerCallback: (Boolean) -> Unit
) : BaseQuestionDialog(context, umsFragment, lifecycleOwner), LifecycleObserver {

    protected var isDye: Boolean = false

    /**
     * Stays null until bindSpeakingQuestion runs, so the analytics calls below send a null
     * question_id before that.
     */
    override val questionId: Long?
        get() = speakingQuestion?.id

    private var speakingQuestion: LiveStreamingEvent.Speaking? = null
    private var recordTask: ScoringRecorder? = null
    private var audioFile: File? = null

    private val player = LingoAudioPlayer(context)

    private val timeMachine = TimeMachine(lifecycleOwner)

    /**
     * Holds a single listener instance, so removeListener and addListener on the recorder always
     * refer to the same object.
     */
    private val recorderListener = object : ProcessResultListener<ScoreRequest, ScorerProcessResult>() {
        override fun onRecordStart(meta: ScoreRequest) {
            super.onRecordStart(meta)
            recoderCallback.invoke(true)
            logClickRecord()
        }

        override fun onRecordError(meta: ScoreRequest, e: Throwable) {
            super.onRecordError(meta, e)
            recoderCallback.invoke(false)
            // recoderCallback is called even after the dialog is dismissed, but the UI hooks run
            // only while it is showing.
            if (isShowing()) {
                // The file is read from the recorder's current meta, not from the meta passed to
                // this callback. It is null when there is no recordTask or when that meta is not a
                // ScoreRequest.
                audioFile = (recordTask?.meta as? ScoreRequest)?.getMp3File()
                this@BaseQuestionRecordDialog.onRecordError(meta, e)
                onRecordFinished()
            }
        }

        override fun onProcessSuccess(meta: ScoreRequest, result: ScorerProcessResult) {
            super.onProcessSuccess(meta, result)
            // Detaches before updating the UI so that later events from this task no longer reach
            // the dialog. startRecording attaches the listener again for the next take.
            removeRecorderListener()
            if (isShowing()) {
                audioFile = (recordTask?.meta as? ScoreRequest)?.getMp3File()
                this@BaseQuestionRecordDialog.onRecordScored(meta, result)
                timeMachine.goForward()
            }
        }

        override fun onProcessError(meta: ScoreRequest, cause: Throwable) {
            super.onProcessError(meta, cause)
            removeRecorderListener()
            if (isShowing()) {
                resetRecordingView()
                // The TimeMachine moves forward on a processing error as well as on success, so
                // both ways of ending processing advance it.
                timeMachine.goForward()
            }
            AppLogger.verbose(tagName, "onProcessError ==> cause = $cause")
        }

        override fun onVolume(db: Double) {
            super.onVolume(db)
            this@BaseQuestionRecordDialog.onAmplitude(db)
        }
    }

    private val playerListener = object : PlayerEventListener() {

        override fun onPlaybackStarted() {
            // Playback start marks the dialog as UserOperating. Any end, pause or error puts it
            // back to UserOperated.
            status = MsgDialogStatus.UserOperating
            audioPlayerCallback.invoke(true)
        }

        override fun onPlaybackEnded(state: Int) {
            status = MsgDialogStatus.UserOperated
            audioPlayerCallback.invoke(false)
        }

        override fun onPlayerPaused() {
            status = MsgDialogStatus.UserOperated
            audioPlayerCallback.invoke(false)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            status = MsgDialogStatus.UserOperated
            audioPlayerCallback.invoke(false)
            AppLogger.verbose(tagName, "onPlayerError ==> $error ")
        }
    }

    init {
        // Registering as an observer lets the annotated onPause and onDestroy run on the owner's
        // lifecycle events.
        lifecycleOwner.lifecycle.addObserver(this)
        // The player is created with the dialog and keeps this listener until onDestroy removes
        // it.
        player.addListener(playerListener)
    }

    protected fun getPlayer(): LingoAudioPlayer = player

    protected fun setRecordTask(value: ScoringRecorder?) {
        recordTask = value
    }

    protected fun getRecordTask(): ScoringRecorder? = recordTask

    protected fun getTimeMachine(): TimeMachine = timeMachine

    protected fun setAudioFile(value: File?) {
        audioFile = value
    }

    protected fun getAudioFile(): File? = audioFile

    abstract fun resetRecordingView()

    abstract fun onRecordError(meta: ScoreRequest, e: Throwable)

    /** A take ended without a result to send. */
    @CallSuper
    open fun onRecordFinished() {
    }

    abstract fun onRecordScored(meta: ScoreRequest, result: ScorerProcessResult)

    abstract fun onAmplitude(db: Double)

    /**
     * Does nothing if no recorder has been set through setRecordTask.
     */
    fun startRecording() {
        removeRecorderListeners()
        recordTask?.start()
    }

    // Removes and re-adds the listener so it is registered only once.
    private fun removeRecorderListeners() {
        recordTask?.removeListener(recorderListener)
        recordTask?.addListener(recorderListener)
    }

    fun removeRecorderListener() {
        recordTask?.removeListener(recorderListener)
    }

    fun logClickRecord() {
        umsFragment.doUmsAction("click_record", "question_id" to questionId)
    }

    fun logClickStandardRecording() {
        umsFragment.doUmsAction("click_standard_recording", "question_id" to questionId)
    }

    fun logClickMineRecording() {
        umsFragment.doUmsAction("click_mine_recording", "question_id" to questionId)
    }

    @CallSuper
    open fun bindSpeakingQuestion(speakingQuestionMsg: LiveStreamingEvent.Speaking) {
        // Each new question resets the status to Initial, so the state from the previous question
        // does not carry over.
        this.speakingQuestion = speakingQuestionMsg
        status = MsgDialogStatus.Initial
    }

    @CallSuper
    open fun onAnswered() {
        status = MsgDialogStatus.Answered2Remote
    }

    protected fun sendAudioAnswerMsg(
        uploadedAudioUrl: String,
        latency: Float = 0f,
        recoverBlock: () -> Unit
    ) {
        // The status becomes SendingAnswer before the send. If no question is bound, the timestamp
        // falls back to 0.
        status = MsgDialogStatus.SendingAnswer
        liveChatViewModel.sendMessageAudioAnswer(
            speakingQuestion?.timestamp_usec ?: 0L,
            uploadedAudioUrl,
            latency
        )
        // recoverBlock is scheduled without any condition: it runs 5 * 1000 = 5000 ms after the
        // send, whatever the result of the send.
        lifecycleScope.launch(exceptionHandler) {
            delay(5 * 1000L)
            recoverBlock.invoke()
        }
        umsFragment.doUmsAction("submit_answer", "question_id" to questionId)
    }

    override fun onDismissed() {
        super.onDismissed()
        // Dismissing reuses onPause, so recording and playback stop whether the dialog closes or
        // the host pauses.
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    open fun onPause() {
        // The recorder is detached and stopped only when RECORD_AUDIO is granted. The player is
        // stopped in every case.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            removeRecorderListener()
            recordTask?.stop()
        }
        player.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    open fun onDestroy() {
        // The listener is removed before release, so no playback callbacks reach the dialog during
        // or after teardown.
        player.removeListener(playerListener)
        player.release()
    }
}

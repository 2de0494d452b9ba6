/*
 * Runs one open-speaking recording turn. Clicks bound on the RecordView start a recording through
 * an AbsScorerRecorder, which encodes opus and can also run an in-process end-pointer check. A
 * second tap or the end of the countdown stops it. The recorder's callbacks feed volume, tips and
 * success or failure states back to the view. When processing stops, the stored RecordResult goes
 * to the single callback set through subscribe. observeLoading must be observed before any tap
 * does anything, because it binds the listeners; retryRecord and cancelRecord cancel through
 * cancelInternal, while observeEmpty cancels the recorder directly.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.entity

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderException
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.base.entity.StartRecorderException
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.scorer.AbsScorerRecorder
import com.liulishuo.lingodarwin.scorer.listener.ScorerRecorderListenerAdapter
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.processor.InProcessScorerProcessor
import com.liulishuo.lingodarwin.scorer.processor.OpusProcessor
import com.liulishuo.lingodarwin.scorer.util.RecorderProvider
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.io.File
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * maxTimeInMs bounds both the recorder's own timeout and the countdown; the default 1000 * 60 * 5
 * is 300000 ms. endPointerCheck is read only during init.
 */
open class OpenSpeakingRecorder(
    context: Context,
    private val soundEffectManager: SoundEffectManager,
    private val waveformPresenter: RecordView,
    private val recordPathProvider: BaseAudioScorerAreaEntity.ScoreTextProvider,
    endPointerCheck: Boolean = false,
    private val lifecycleOwner: RxManager,
    maxTimeInMs: Long = 1000L * 60 * 5,
    private val showRecordingText: Boolean = true
) : ReactiveState<RecordResult> {
    /**
     * Only one callback is held: subscribe and setOnRecordComplete replace it, and release clears
     * it, so a result arriving after release is dropped.
     */
    var resultCallback: ((RecordResult) -> Unit)? = null
        private set
    var isRecording = false
        private set
    /**
     * True from subscription of a retry chain until that chain completes or fails, or until
     * cancelRecord finishes.
     */
    private var isRetrying = false
    /**
     * Runs just before startRecord, only when a tap finds the recorder available.
     */
    private var onAvailableAction: (() -> Unit)? = null
    /**
     * Held from onRecordStop until onProcessStop delivers it; if the stop carried a null result,
     * nothing is delivered.
     */
    private var lastResult: RecordResult? = null
    /**
     * Filled from the opus processor when processing stops, so it stays null until the first
     * recording has finished processing.
     */
    var opusPath: String? = null
    private var scorerRecorder: AbsScorerRecorder
    private val countdownTimer: CountdownTimer

    init {
        val lingoRecorder = RecorderProvider.createRecorder()

        val opusProcessor = OpusProcessor(
            lingoRecorder.recorderProperty.sampleRate,
            lingoRecorder.recorderProperty.channels,
            16000 * 2
        )

        // The end-pointer processor is registered only when endPointerCheck was passed as true.
        if (endPointerCheck) {
            lingoRecorder.put(
                "id_end_pointer_check_processor",
                InProcessScorerProcessor(context, lingoRecorder.recorderProperty)
            )
        }

        lingoRecorder.put("id_opus_processor", opusProcessor)
        // Each output gets a new file in AppConstants.TMP, named after System.currentTimeMillis()
        // with an .opus suffix.
        opusProcessor.setOutputCallback {
            File(AppConstants.TMP, "${System.currentTimeMillis()}.opus").absolutePath
        }
        val audioRecorder = AudioRecorder(context)
        scorerRecorder = AbsScorerRecorder(lingoRecorder, audioRecorder, context)
        // 录音超时时间
        scorerRecorder.setTimeout(maxTimeInMs)
        // Ticks once a second. For example, remainingTime 10999 gives seconds 10 and the tip
        // shows, while 11000 gives 11 and nothing is shown, so the text appears only in the last
        // ten seconds. Reaching zero calls stopRecord, the same path as a manual stop.
        countdownTimer = CountdownTimer(
            maxTimeInMs,
            { remainingTime ->
                val seconds = (remainingTime / 1000).toInt()
                if (showRecordingText && seconds <= 10) {
                    // 剩余时间不超过10秒的时候才开始显示
                    waveformPresenter.setTipText(
                        context.getString(
                            R.string.open_speaking_record_remain_time_count_down,
                            seconds
                        )
                    )
                }
            },
            {
                // 录音超时处理
                stopRecord()
            }
        )
        scorerRecorder.setCallback(object : ScorerRecorderListenerAdapter() {
            override fun onRecordStart() {
                waveformPresenter.showTip()
                // The countdown begins when the recorder reports its start, not when the tap
                // happens, so the delay in startRecord does not count against the time limit.
                countdownTimer.start()
            }

            override fun onRecording(volume: Float) {
                waveformPresenter.setVolumeLevel(volume / 36f)
            }

            override fun onRecordStop(throwable: Throwable?, result: RecordResult?) {
                ExerciseLogger.d("OpenSpeakingRecorderEntity", "onRecordStop")
                // Stored rather than delivered here; the result reaches resultCallback only in
                // onProcessStop, after opusPath has been read from the processor.
                lastResult = result
                // 取消倒计时
                countdownTimer.reset()
                // 播放音效
                soundEffectManager.play(4)
                // 重置UI
                waveformPresenter.hideTip()
                waveformPresenter.showSuccess()

                if (throwable != null) {
                    ExerciseLogger.e("OpenSpeakingRecorderEntity", throwable, "onRecordStop error")
                    isRecording = false
                    // A RecorderException gets the permission-check message; any other error gets
                    // the generic retry message.
                    if (throwable is RecorderException) {
                        showRecordError(R.string.recorder_error_check_permission_retry)
                    } else {
                        showRecordError(R.string.recorder_error_retry)
                    }
                } else {
                    // isRecording is cleared on every stop, with or without an error, and on a
                    // failed start.
                    isRecording = false
                }
            }

            override fun onProcessStop(throwable: Throwable?) {
                ExerciseLogger.d("OpenSpeakingRecorderEntity", "onProcessStop")
                if (throwable != null) {
                    ExerciseLogger.e("OpenSpeakingRecorderEntity", throwable, "onProcessStop error")
                }
                // 重置UI (the presenter's showFailure hides the progress bar and processing tip)
                waveformPresenter.showFailure()

                // Read after processing stops, so getRecordFilePath returns the newest output.
                opusPath = opusProcessor.outputFilePath

                // Delivered even when onProcessStop reports an error, as long as onRecordStop
                // stored a non-null result.
                lastResult?.let { result ->
                    resultCallback?.invoke(result)
                }
            }

            // Both cancel and interruption return the view to idle without delivering a result.
            override fun onCancel() {
                showIdle()
            }

            override fun onInterrupted() {
                super.onInterrupted()
                showIdle()
            }

            override fun onPermissionDenied() {
                // Brings back the record button and re-enables it, so the user can tap again.
                waveformPresenter.startRecording()
                waveformPresenter.enable()
            }

            private fun showRecordError(resId: Int) {
                ToastUtil.show(AppContext.getApp(), resId)
            }
        })
    }

    override fun subscribe(block: (RecordResult) -> Unit) {
        this.resultCallback = block
    }

    fun setOnRecordComplete(block: (RecordResult) -> Unit) = subscribe(block)

    fun setOnAvailableAction(action: () -> Unit) {
        onAvailableAction = action
    }

    /** The opus file of the last recording (set once its processing has stopped). */
    fun getRecordFilePath(): String? = opusPath

    /** Back to idle: the recording area cleared and the record button shown again. */
    private fun showIdle() {
        waveformPresenter.resetState()
        waveformPresenter.startRecording()
    }

    /**
     * The Completable emits no items, so the Observable only completes. Clicks are bound here, so
     * taps do nothing until loading has been observed.
     */
    override fun observeLoading(): Observable<Boolean> = Completable.fromAction {
        countdownTimer.reset()
        waveformPresenter.appear(SpringSystem.create(), true)
        bindRecordClicks()
        waveformPresenter.enable()
    }.toObservable()

    /**
     * Cancels the recorder directly, without the sound-effect check made by cancelInternal, and
     * leaves the view disabled.
     */
    override fun observeEmpty(): Observable<Boolean> = Completable.fromAction {
        waveformPresenter.disappear(null, false)
        countdownTimer.reset()
        scorerRecorder.cancel()
        waveformPresenter.disable()
    }.toObservable()

    /**
     * Only clears the callback; the recorder and the countdown are left untouched.
     */
    fun release() {
        resultCallback = null
    }

    private fun bindRecordClicks() {
        // One listener toggles the state. An available recorder starts; otherwise a stop happens
        // only once the countdown has logged more than one second, so earlier taps are ignored.
        // Tracking runs for every tap, including ignored ones.
        val listener = View.OnClickListener {
            if (scorerRecorder.isAvailable()) {
                onAvailableAction?.invoke()
                startRecord()
            } else if (countdownTimer.hasRemainingTime()) {
                stopRecord()
            }
            BehaviorTracker.instance.trackClick(it)
        }

        waveformPresenter.recordControl?.setOnStartRecordClickListener(listener)
        waveformPresenter.recordView?.setOnClickListener(listener)
        waveformPresenter.rippleView?.setOnClickListener(listener)
        // The tip view retries instead of toggling.
        waveformPresenter.tipView?.safeClick {
            retryRecord()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    /**
     * Wraps startRecord's callback as a Completable. Success completes it, and a failed start that
     * allows a retry errors with StartRecorderException. A failed start that disallows a retry
     * invokes neither, so the Completable stays pending.
     */
    private fun createStartCompletable(): Completable {
        return Completable.create { subscriber ->
            startRecord { isSuccess ->
                if (isSuccess) {
                    subscriber.onCompleted()
                } else {
                    subscriber.onError(StartRecorderException("start recorder error"))
                }
            }
        }
    }

    private fun startRecord(onStarted: ((isSuccess: Boolean) -> Unit)? = null) {
        waveformPresenter.stopRecording()
        // Set before the delay, so isRecording is already true while the sound and timer run; a
        // failed start clears it again.
        isRecording = true
        // The recorder starts only after both the sound effect has finished and 300 ms have
        // passed, whichever comes later. onErrorComplete swallows a failing sound effect, so it
        // cannot block the start. The start runs on the main thread, and the subscription is tied
        // to lifecycleOwner.
        Completable.merge(
            soundEffectManager.playAsCompletable(3),
            Completable.timer(300L, TimeUnit.MILLISECONDS)
        ).observeOn(Schedulers2.mainThread()).onErrorComplete().subscribe {
            // scoreText must be non-null by now; otherwise the !! throws.
            val startResult = scorerRecorder.startRecording(recordPathProvider.scoreText!!)
            // Destructures into whether the recorder started and whether a retry is allowed.
            val (done, allowRetry) = startResult
            if (!done) {
                isRecording = false
                if (allowRetry) {
                    // 开始失败了
                    onStarted?.invoke(false)
                }
            } else {
                onStarted?.invoke(true)
            }

            ExerciseLogger.d("OpenSpeakingRecorderEntity", "scorerRecorder.start():$startResult")
        }.addTo(lifecycleOwner)
    }

    private fun stopRecord() {
        // 停止当前录音
        countdownTimer.reset()
        // The outcome arrives later through onRecordStop and onProcessStop, not from this return
        // value, which is only logged.
        val stopResult = scorerRecorder.stop()
        ExerciseLogger.d("OpenSpeakingRecorderEntity", "scorerRecorder.stop():$stopResult")
    }

    /**
     * Sends the retry event, then cancels and starts again; a failed start returns the view to
     * idle and re-enables it. The whole chain is handed to retryByTrigger.
     */
    fun retryRecord() {
        UmsEventListener.newBuilder<ToggleBuilder>("retry_record")
            .attach(ToggleBuilder())
            .setFirst()
            .builder
            .send()

        cancelInternal()
            .andThen(createStartCompletable())
            .doOnError {
                showIdle()
                waveformPresenter.enable()
                isRetrying = false
            }
            .doOnSubscribe {
                isRetrying = true
            }
            .doOnCompleted {
                isRetrying = false
            }
            .retryByTrigger()
    }

    private fun cancelInternal(): Completable {
        // While a sound effect is playing, only the sound is stopped, and the countdown and
        // recorder are left as they are.
        return if (soundEffectManager.isPlaying) {
            // 音效未播放完,取消音效播放
            soundEffectManager.stop()
            Completable.complete()
        } else {
            // Otherwise the reset and cancel run only when the Completable is subscribed, not when
            // cancelInternal is called.
            Completable.create { subscriber ->
                countdownTimer.reset()
                scorerRecorder.cancel()
                subscriber.onCompleted()
            }
        }
    }

    /**
     * Errors from cancelling are swallowed. On completion the view is animated back in, shown idle
     * and enabled, and any retry state is cleared.
     */
    fun cancelRecord(): Completable {
        return cancelInternal().onErrorComplete()
            .doOnCompleted {
                waveformPresenter.showFailure()
                waveformPresenter.appear(SpringSystem.create(), true)
                showIdle()
                waveformPresenter.enable()
                isRetrying = false
            }
    }

    /**
     * 计时器：记录已经计时的时间，并在每秒回调剩余时间
     *
     * @param totalTime 总的时间
     * @param onTick 每次计数时间更新的 handler
     * @param onFinish 计时完成的 handler
     */
    internal class CountdownTimer(
        totalTime: Long,
        onTick: (remainingTime: Long) -> Unit,
        onFinish: () -> Unit
    ) {
        /**
         * Elapsed time, updated only on ticks; reset does not clear it.
         */
        private var currentTime: Long = 0
        private val countDownTimer = object : CountDownTimer(totalTime, 1000) {
            override fun onFinish() {
                onFinish.invoke()
            }

            override fun onTick(remainingTime: Long) {
                // For example, totalTime 300000 with remainingTime 298500 gives currentTime 1500,
                // so hasRemainingTime becomes true.
                currentTime = totalTime - remainingTime
                onTick.invoke(remainingTime)
            }
        }

        /**
         * Cancels without rewinding; a later start counts down again from the full totalTime.
         */
        fun reset() {
            countDownTimer.cancel()
        }

        fun start() {
            countDownTimer.start()
        }

        // 已计时超过 1 秒
        fun hasRemainingTime() = currentTime > 1000

        companion object
    }
}

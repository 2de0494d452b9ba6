/*
 * Runs one record-and-score area: it ties the record, ripple and tip views to a RecorderScorer,
 * plays a start cue, starts recording with the provider's score text and reacts to the recorder's
 * callbacks. At each recording stop a fresh BehaviorSubject collects the scoring outcome from
 * onProcessStop. awaitScoreResult then times the success display against it before onScoreStopped
 * builds an AudioStorage with a background upload, or records again or calls processRecordedFile.
 * These paths share the processing, stopRequested and retrying flags and a main-thread Handler for
 * delayed restarts, while subclasses supply recording hooks and score file details.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.engzo.lingorecorder.recorder.exception.RecorderException
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.crash.AlarmException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.cccore.builder.EventBuilder
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.course.assets.AssetsFetchPriority
import com.liulishuo.lingodarwin.exercise.ExerciseCallbacks
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.scorer.exception.BindServiceException
import com.liulishuo.lingodarwin.scorer.exception.ScorerChaosSpeechException
import com.liulishuo.lingodarwin.scorer.exception.ScorerNoDetectedException
import com.liulishuo.lingodarwin.scorer.exception.ScorerSystemException
import com.liulishuo.lingodarwin.scorer.exception.ScorerUnknownException
import com.liulishuo.lingodarwin.scorer.listener.ScorerRecorderListenerAdapter
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.recorder.RecorderScorer
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingoscorer.StartScoreException
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * autoStart is a protected var, so subclasses may change it; it decides whether observeLoading
 * starts recording by itself and whether a no-speech result schedules a restart.
 */
abstract class BaseAudioScorerAreaEntity<Answer>(private val scorerRecorder: RecorderScorer,
                                                 protected var autoStart: Boolean,
                                                 private val recorderView: RecordView,
                                                 private val textProvider: ScoreTextProvider?,
                                                 private val springSystem: SpringSystem,
                                                 private val soundEffectManager: SoundEffectManager,
                                                 private val eventReporter: EventHandler?)
    : ReactiveState<Answer>, PlaybackSignals {

    /**
     * Set by subscribe; subclasses deliver answers through it.
     */
    var answerCallback: ((Answer) -> Unit)? = null
        private set
    var listener: RecordListener? = null

    /**
     * Set only by forceSubmit; once true, the stop cue in onRecordStop is skipped and a no-speech
     * result is reprocessed rather than restarted.
     */
    private var stopRequested = false
    /**
     * Set when a start is attempted and cleared when the start fails, on cancel, or when scoring
     * ends in onScoreStopped; canStartRecording refuses while it is set.
     */
    private var processing = false
    /**
     * Begin-record event of the latest start; cancelRecording and stopRecord build the matching
     * end event from it.
     */
    private var currentEvent: CCEvent? = null

    /**
     * True while the retry chain started from the tip view is subscribed; cleared on its
     * completion or error and read through isRetrying.
     */
    private var retrying = false
    /**
     * Receives the recorder's stop result whenever a click stops recording.
     */
    var stopCallback: ((Boolean) -> Unit)? = null

    /**
     * Replaced with a new subject at every recording stop; onProcessStop pushes the scoring
     * outcome into it and awaitScoreResult waits on it.
     */
    private var resultSubject: BehaviorSubject<Any?>? = null
    /**
     * Started at each recording start and reset by loading, emptying, forced submit, cancel and
     * release; its timeout state decides how a no-speech result is handled.
     */
    private val scoreSession = InactivityTimer()

    /**
     * Main-looper handler that holds only the delayed automatic restart; starts, cancels, forced
     * submits, process stops and release clear it, so a stale restart cannot fire.
     */
    private val handler = Handler(Looper.getMainLooper())
    var activityId = ""

    /**
     * Every method has a logging default, so implementers override only the stages they need.
     */
    interface RecordListener {
        fun onRecordWillStart(fromClick: Boolean) {
            ExerciseLogger.debug(TAG, "onRecordWillStart")
        }

        fun onRecordStartDone(fromClick: Boolean) {
            ExerciseLogger.debug(TAG, "onRecordStartDone")
        }

        fun onCancel() {
            ExerciseLogger.debug(TAG, "onCancel")
        }

        fun onRecordStopped(error: Throwable?, result: RecordResult) {
            ExerciseLogger.debug(TAG, "onRecordStop")
        }

        fun onProcessStopped(error: Throwable?) {
            ExerciseLogger.debug(TAG, "onProcessStop")
        }
    }

    /**
     * isAvailable being true is treated as idle: a click on the control, record view or ripple
     * starts recording, and otherwise it stops the current one.
     */
    protected fun bindRecordClicks() {
        val action = View.OnClickListener { v: View ->
            if (scorerRecorder.isAvailable) {
                startRecordInternal(true, null)
            } else {
                stopRecord()
            }
            BehaviorTracker.instance.trackClick(v)
        }
        recorderView.recordControl?.setOnStartRecordClickListener(action)
        recorderView.recordView?.setOnClickListener(action)
        recorderView.rippleView?.setOnClickListener(action)
        recorderView.tipView?.safeClick {
            UmsEventListener.newBuilder<ToggleBuilder>("retry_record").attach(ToggleBuilder())
                    .setFirst().builder.send()
            // The new start runs only after the cancel completes; on failure the view is put back
            // into its ready state and enabled, so the user can start again by hand.
            cancelRecording().toCompletable()
                    .andThen(startRecordAsync())
                    .doOnError {
                        recorderView.resetState()
                        recorderView.startRecording()
                        recorderView.enable()
                        retrying = false
                    }
                    .doOnSubscribe { retrying = true }
                    .doOnCompleted {
                        retrying = false
                    }
                    .subscribeWithLog()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    fun setMaxRecordLength(maxLength: Long) {
        scorerRecorder.setTimeout(maxLength)
    }

    init {
        scorerRecorder.setErrorHandler { throwable ->
            CrashReporter2.report(AlarmException("Opus encoder init failed: message: ${throwable.message} cause: ${throwable.cause}"))
        }
        // One listener per entity; release sets the callback to null, after which none of these
        // handlers run.
        scorerRecorder.setCallback(object : ScorerRecorderListenerAdapter() {

            // Output path of the last recording, cleared at start and filled at stop.
            private var recordFilePath: String? = null

            override fun onRecordStart() {
                super.onRecordStart()
                recorderView.showTip()
                recordFilePath = null

                scoreSession.start()
            }

            override fun onRecording(duration: Float) {
                super.onRecording(duration)
                // The value is divided by 36 before it reaches the view, so 18 becomes 0.5.
                recorderView.setVolumeLevel(duration / 36)
            }

            override fun onRecordStop(throwable: Throwable?, result: RecordResult) {
                super.onRecordStop(throwable, result)
                recordFilePath = result.outputFilePath
                if (throwable != null) {
                    onRecordError(throwable)
                    ExerciseLogger.error(TAG, throwable, "onRecordStop error")

                    if (throwable is RecorderException) {
                        showRecorderError(
                                R.string.recorder_error_check_permission_retry
                        )
                    } else {
                        showRecorderError(
                                R.string.recorder_error_retry
                        )
                    }
                }
                listener?.onRecordStopped(throwable, result)
                // The cue is played only for stops that forceSubmit did not request.
                if (!stopRequested) {
                    soundEffectManager.play(4)
                }
                recorderView.hideTip()

                // A new subject is made before awaitScoreResult runs, so it never waits on an
                // earlier recording's outcome; a recording error is pushed at once, which ends
                // that wait immediately.
                resultSubject = BehaviorSubject.create()
                if (throwable != null) {
                    ExerciseLogger.print(TAG, "onRecordStop error throwable:" + throwable)
                    resultSubject?.onError(throwable)
                }
                awaitScoreResult(recordFilePath)
            }

            override fun onProcessStop(throwable: Throwable?) {
                super.onProcessStop(throwable)
                ExerciseLogger.debug(TAG, "onProcessStop throwable:" + throwable.toString())
                // Drops any pending automatic restart, because a scoring outcome has arrived.
                handler.removeCallbacksAndMessages(null)
                if (throwable != null) {
                    ExerciseLogger.print(TAG, "onProcessStop error", throwable)
                    // A failed scoring start also refreshes the score file (by default delete and
                    // download again) and reports the subclass's score metadata.
                    if (throwable is StartScoreException) {
                        handleStartScoreError()
                        val meta = getScoreMetaData()
                        ExerciseLogger.print(TAG, "start score process error,scoreMetaData:$meta", throwable)
                        CrashReporter2.report(StartScoreException(throwable.message + ",meta data:" + meta))
                    }
                    resultSubject?.onError(throwable)
                } else {
                    // Success emits a null item and then completes, which ends the Completable
                    // view used by awaitScoreResult.
                    resultSubject?.onNext(null)
                    resultSubject?.onCompleted()
                }
            }

            override fun onCancel() {
                super.onCancel()
                // Cancellation clears processing and any pending restart and resets the view
                // before the subclass and listener hooks run.
                processing = false
                handler.removeCallbacksAndMessages(null)
                recorderView.resetState()
                onCancelled()
                listener?.onCancel()
            }

            override fun onInterrupted() {
                super.onInterrupted()
                recorderView.hideTip()
            }

            override fun onPermissionDenied() {
                super.onPermissionDenied()
                cancelAndResetRecorder().subscribeWithLog()
            }

            private fun showRecorderError(textResId: Int) {
                ToastUtil.showResText(AppContext.getApp(), textResId)
            }
        })
    }

    override fun observeLoading(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            scoreSession.reset()
            // Each recording gets a new .opus file in AppConstants.TMP, named by the current time
            // in milliseconds.
            scorerRecorder.setOnOutput { File(AppConstants.TMP, System.currentTimeMillis().toString() + ".opus").absolutePath }
            bindRecordClicks()
            recorderView.enable()
            // With auto start the Observable emits the start's success flag only after the cue and
            // recorder start; if startRecording fails without isFinished, or scoreText is null,
            // onStart is never called and nothing is emitted.
            if (autoStart && scorerRecorder.isAvailable) {
                startRecordInternal(fromClick = false, onStart = { done ->
                    subscriber.onNext(done)
                    subscriber.onCompleted()
                })
            } else {
                subscriber.onNext(true)
                subscriber.onCompleted()
            }
        }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            scoreSession.reset()
            // An idle recorder has nothing to stop and yields true; otherwise the stop result is
            // emitted.
            val result = if (scorerRecorder.isAvailable) true else {
                val result = scorerRecorder.stop()
                ExerciseLogger.debug(TAG, "scorerRecorder.stop():" + result)
                result
            }
            recorderView.disable()
            subscriber.onNext(result)
            subscriber.onCompleted()
        }
    }

    override fun forceSubmit() {
        recorderView.disable()
        scoreSession.reset()
        stopRequested = true
        handler.removeCallbacksAndMessages(null)
        // An idle recorder has nothing recorded, so processRecordedFile gets an empty path;
        // otherwise only a stop is requested here.
        if (scorerRecorder.isAvailable) {
            processRecordedFile("")
        } else {
            val scorerStop = scorerRecorder.stop()
            ExerciseLogger.debug(TAG, "scorerRecorder.stop():" + scorerStop)
        }
    }

    override fun observePause(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            recorderView.appear(springSystem, true)
            subscriber.onNext(true)
            subscriber.onCompleted()
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            recorderView.disappear(springSystem, true)
            subscriber.onNext(true)
            subscriber.onCompleted()
        }
    }

    override fun subscribe(block: (Answer) -> Unit) {
        answerCallback = block
    }

    /**
     * Pausing cancels any recording; resuming reruns observeLoading, which may start a new one
     * automatically.
     */
    open fun pauseAsync(): Completable {
        recorderView.pause()
        return cancelRecording().toCompletable()
    }

    open fun playAsync(): Completable {
        recorderView.resume()
        return observeLoading().toCompletable()
    }

    fun resetRecorderView() {
        recorderView.appear(null, false)
    }

    fun showRecorderResult() {
        recorderView.disappear(null, false)
    }

    /**
     * fromClick is the inverse of autoStart; the Completable fails with StartRecorderException
     * only when the start reports failure together with isFinished.
     */
    fun startRecordAsync(): Completable {
        return Completable.fromEmitter { subscriber ->
            startRecordInternal(autoStart.not()) { success ->
                if (success) {
                    subscriber.onCompleted()
                } else {
                    subscriber.onError(StartRecorderException("start recorder error"))
                }
            }
        }
    }

    private fun startRecordInternal(fromClick: Boolean, onStart: ((Boolean) -> Unit)?) {
        // Clearing the handler first keeps a queued automatic restart from starting a second
        // recording.
        handler.removeCallbacksAndMessages(null)
        recorderView.stopRecording()
        listener?.onRecordWillStart(fromClick)
        processing = true
        // merge waits for both the start cue and a 300 ms timer, so recording begins no sooner
        // than 300 ms; onErrorComplete lets recording start even if the cue fails.
        val completable = Completable.merge(soundEffectManager.playAsCompletable(3),
                Completable.timer(300, TimeUnit.MILLISECONDS))
                .observeOn(DWSchedulers.main()).onErrorComplete()
        completable.subscribeWithLog {
            onStartRecording()
            // With no score text nothing is started and processing stays set.
            this.textProvider?.scoreText?.let {
                val (success, isFinished) = scorerRecorder.startRecording(it)
                ExerciseLogger.debug(TAG, "scorerRecorder.start():" + (success to isFinished))
                if (success) {
                    listener?.onRecordStartDone(fromClick)
                    onStart?.invoke(true)
                } else {
                    processing = false
                    if (isFinished) {
                        onStart?.invoke(false)
                    }
                }

                // The begin event is sent whether or not the start succeeded, and is kept for the
                // matching end event.
                currentEvent = ActivityEventFactory.beginRecordEvent(activityId, fromClick.not())
                eventReporter?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, currentEvent!!, null, 2, null) }
            }
        }
    }

    fun cancelRecording(): Observable<Boolean> {
        // While a sound effect is playing, only the sound is stopped and the returned Observable
        // completes without a value; the recorder is not cancelled and no end event is sent.
        if (soundEffectManager.isPlaying) {
            soundEffectManager.stop()
            return Completable.complete().toObservable()
        } else {
            return Observable.unsafeCreate { subscriber ->
                handler.removeCallbacksAndMessages(null)
                scoreSession.reset()
                subscriber.onStart()
                // An idle recorder needs no cancel and counts as success.
                val result = if (scorerRecorder.isAvailable) true else {
                    val result = scorerRecorder.cancel()
                    ExerciseLogger.debug(TAG, "scorerRecorder.cancel():$result")
                    result
                }
                subscriber.onNext(result)
                subscriber.onCompleted()
                currentEvent?.let {
                    eventReporter?.let { reporter ->
                            EventHandler.ExerciseEventListenerDefaults.onEvent(reporter, ActivityEventFactory.endRecordEvent(activityId, it), null, 2, null)
                    }
                }
            }
        }
    }

    fun cancelAndResetRecorder(): Completable {
        return cancelRecording()
                .toCompletable()
                .doOnCompleted {
                    // After the cancel, the view is returned to its start-ready state and enabled.
                    recorderView.startRecording()
                    recorderView.enable()
                }
    }

    /**
     * Cancels without checking availability and detaches the callback, so later recorder events no
     * longer reach this entity.
     */
    fun release() {
        scoreSession.reset()
        val cancel = scorerRecorder.cancel()
        ExerciseLogger.debug(TAG, "scorerRecorder.cancel():$cancel")
        scorerRecorder.setCallback(null)
        handler.removeCallbacksAndMessages(null)
    }

    fun canStartRecording(): Boolean {
        return !processing && scorerRecorder.isAvailable
    }

    fun isRetrying(): Boolean {
        return retrying
    }

    fun enableRecorderView() {
        recorderView.enable()
    }

    fun disableRecorderView() {
        recorderView.disable()
    }

    abstract fun onStartRecording()

    abstract fun onRecordError(throwable: Throwable)

    abstract fun onCancelled()

    abstract fun processRecordedFile(recordFilePath: String?)

    abstract fun onAudioCompressed(compressionFilePath: String?, audioStorage: AudioStorage)

    open fun handleStartScoreError() {
        deleteAndDownloadScoreFile()
    }

    /**
     * Runs the upload on the io scheduler; the caller gets no result and does not wait for it.
     */
    open fun uploadAudio(compressionFilePath: String, fingerprint: String, uploadKey: String) {
        Completable.fromEmitter(AudioUploadTask(compressionFilePath, fingerprint, uploadKey))
                .subscribeOn(DWSchedulers.io())
                .subscribeWithLog()
    }

    /**
     * The return leaves the whole method when the remote URL is empty; a null URL skips the
     * download, and a malformed one is logged instead of thrown.
     */
    private fun deleteAndDownloadScoreFile() {
        getScoreFilePath()?.let {
            FileUtil.delete(it)
            ExerciseLogger.debug(TAG, "score file:$it is deleted")
        }
        getRemoteScoreUrl()?.let {
            if (it.isEmpty()) {
                ExerciseLogger.debug(TAG, "remoteUrl is empty")
                return
            }
            ExerciseLogger.debug(TAG, "download score file:$it")
            try {
                AssetManager.download(listOf(Asset(URL(it), null)), AssetsFetchPriority.HIGH)
            } catch (e: MalformedURLException) {
                ExerciseLogger.error(TAG, e, "download score file:$it error")
            }
        }
    }

    /**
     * stopCallback receives the recorder's stop result, and the end event is sent even when stop
     * returned false.
     */
    private fun stopRecord() {
        val stop = scorerRecorder.stop()
        ExerciseLogger.debug(TAG, "scorerRecorder.stop():$stop")
        stopCallback?.invoke(stop)
        currentEvent?.let {
            eventReporter?.let { reporter ->
                    EventHandler.ExerciseEventListenerDefaults.onEvent(reporter, ActivityEventFactory.endRecordEvent(activityId, it), null, 2, null)
            }
        }
    }

    private fun awaitScoreResult(recordAudioFilePath: String?) {
        // Wait at least 600 ms or for the score result; if it is still pending, show success while it finishes
        val minProcessDelay = Completable.timer(600, TimeUnit.MILLISECONDS)
        val result = resultSubject?.toCompletable() ?: Completable.complete()
        // ambWith takes whichever of the timer and the result ends first, so a result error before
        // 600 ms fails the chain and goes straight to onScoreStopped.
        minProcessDelay.ambWith(result)
                .andThen(Completable.defer {
                    // isSuccess is true only when the timer won and scoring is still pending; the
                    // view then shows success for 800 ms while merge also waits for the real
                    // result. Example: result at 1000 ms, timer wins at 600, chain completes at
                    // 1400 ms.
                    val successCompletable = if (isSuccess()) {
                        Completable.timer(800, TimeUnit.MILLISECONDS)
                                .doOnSubscribe { recorderView.showSuccess() }
                                .subscribeOn(DWSchedulers.main())
                    } else {
                        Completable.complete()
                    }
                    val delayedResult = if (isSuccess()) {
                        resultSubject?.toCompletable()
                    } else {
                        Completable.complete()
                    }

                    Completable.merge(successCompletable, delayedResult)
                }).observeOn(DWSchedulers.main())
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        onScoreStopped(null, recordAudioFilePath)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        onScoreStopped(e, recordAudioFilePath)
                    }
                })
    }

    /**
     * Both outcomes clear processing and end with listener.onProcessStopped.
     */
    private fun onScoreStopped(e: Throwable?, recordAudioFilePath: String?) {
        recorderView.showFailure()
        processing = false
        if (e == null) {
            // The recorded file path is passed here as the fingerprint argument.
            val audioStorage = buildAudioStorage(recordAudioFilePath)
            onAudioCompressed(recordAudioFilePath, audioStorage)
        } else {
            ExerciseLogger.error(TAG, e, "onProcessStop error")
            val disableLocalScoreIfNeed = {
                ScorerFactory.setLocalScorerInService(false)
                CommonSharedPreferences.instance.putBoolean("key.local.scorer.in.service", false)
            }
            val reprocess = {
                processRecordedFile(recordAudioFilePath)
            }

            // Example: with autoStart true and neither stopRequested nor a timed-out session, no
            // speech detected schedules a new automatic recording after 2000 ms; every other case
            // reprocesses the same file.
            when (e) {
                is ScorerNoDetectedException -> when {
                    stopRequested -> reprocess.invoke()
                    scoreSession.isTimeout() -> reprocess.invoke()
                    autoStart -> handler.postDelayed({
                        startRecordInternal(fromClick = false, onStart = null)
                    }, 2000)
                    else -> reprocess.invoke()
                }

                is ScorerChaosSpeechException,
                is ScorerSystemException,
                is ScorerUnknownException -> reprocess.invoke()

                is DeadObjectException -> {
                    // A dead or unbindable scoring service turns off the in-service local scorer,
                    // both in ScorerFactory and in shared preferences, before reprocessing.
                    disableLocalScoreIfNeed()
                    reprocess.invoke()
                }

                is BindServiceException -> {
                    disableLocalScoreIfNeed()
                    reprocess.invoke()
                }

                else -> reprocess.invoke()

            }
        }
        listener?.onProcessStopped(e)
    }

    /**
     * True only while the current subject exists and has neither completed nor failed, meaning
     * scoring is still pending.
     */
    private fun isSuccess(): Boolean {
        return resultSubject != null
                && resultSubject?.hasCompleted() == false
                && resultSubject?.hasThrowable() == false
    }

    /**
     * Returns empty storage when no duration is available or the path is null. Otherwise it starts
     * the upload under a new random fingerprint and returns at once with 1 and the URL host/path,
     * for example host h and path p give h/p.
     */
    private fun buildAudioStorage(fingerprint: String?): AudioStorage {
        ExerciseLogger.debug(TAG, "compression file path: $fingerprint")
        val audioDuration = ExerciseCallbacks.instance.durationProvider?.invoke()

        if (audioDuration == null) {
            return AudioStorage.empty()
        } else {
            val host = ApiHost.getOssUserAudioUri()
            val random = UploadPaths.instance.randomFingerprint()
            val path = UploadPaths.instance.buildOpusPath(random, audioDuration)

            fingerprint?.let {
                uploadAudio(it, random, path)
                return AudioStorage.create(1, "$host/$path")
            } ?: kotlin.run {
                return AudioStorage.empty()
            }
        }
    }

    abstract fun getScoreFilePath(): String?

    abstract fun getRemoteScoreUrl(): String?

    abstract fun getScoreMetaData(): String

    /**
     * A null scoreText means startRecordInternal starts no recording.
     */
    interface ScoreTextProvider {
        val scoreText: String?
    }

    companion object {
        private const val TAG = "BaseAudioScorerAreaEntity"
    }
}

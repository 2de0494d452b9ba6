/*
 * Runs the user's spoken-answer step of a phoneme practice activity. It first gets camera access
 * or shows a one-time mouth tip, then waits for face detection, and only starts recording and
 * scoring once a face is found. onStart registers the recorder and player listeners before
 * detection begins. Recorder callbacks then move the screen to scoring, send it into a try-again
 * loop on errors, or store the result and finish. The detecting flag and the resume flags are
 * shared by startDetect, stopDetect, onPause and onResume, so detection, recording and playback
 * stop and restart together.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.Manifest
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.BellLearnProcessEvent
import com.liulishuo.engzo.bell.business.common.MouthModelManager
import com.liulishuo.engzo.bell.business.common.playTryAgainEffect
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.process.ProcessBase
import com.liulishuo.engzo.bell.business.recorder.BellRecorderFacade
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellFaceBox
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.MouthCheckTipDialog
import com.liulishuo.engzo.bell.business.widget.TwoButtonDialog
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The id defaults to one built from the activity id, and enterPrepareState hands this same id to
 * the process tree as the process to leave.
 */
class PhonemePracticeUserAnswerProcess(
    private val data: PhonemePracticeData,
    private val slice: PhonemePracticeUserAnswerSlice,
    override val id: String = buildProcessId(data.activityId)
) : ProcessBase() {

    companion object {
        /**
         * For activityId "a1" this yields "PhonemePracticeUserAnswerProcess_a1".
         */
        fun buildProcessId(activityId: String) =
            "PhonemePracticeUserAnswerProcess_$activityId"
    }

    /**
     * Set only when onPause paused a playing player, so onResume restarts playback it stopped
     * itself and not playback that was already idle.
     */
    private var pausedByPlayer: Boolean = false
    /**
     * Guards startDetect and stopDetect, so a second start does not launch duplicate timers and a
     * second stop is a no-op.
     */
    private var detecting: Boolean = false
    private var noFaceJob: Job? = null
    private var timeoutJob: Job? = null
    /**
     * Created lazily in startDetect and started by the face detector's callback; a lazy job runs
     * its body at most once, so repeated detections show success once per startDetect.
     */
    private var successJob: Job? = null
    /**
     * Stays null until onSuccess or onProcessError stores a result.
     */
    private var result: RecordResult2? = null
    /**
     * Kept so that the grant path and retryCameraPermission can tell whether the denial dialog is
     * still on screen.
     */
    private var permissionDialog: TwoButtonDialog? = null
    private var resumeRecorder: Boolean = false
    private var resumeDetect: Boolean = false

    /**
     * Held so that onFinish can unregister exactly the listener registered in startRecording.
     */
    private var recordSession: RecordListener<RecordMeta, RecordResult2>? = null
    /**
     * Used in showDetectSuccess to start recording with the slice's recorder and player.
     */
    private val scoreRecorder = BellRecorderFacade()

    /**
     * Hides the record button whenever the shared player starts, so it cannot be tapped during
     * prompt or effect audio.
     */
    private val mediaListener = object : MediaPlayer2.PlayerListenerAdapter() {
        override fun onStart() {
            super.onStart()
            slice.view.recordView().visibility = INVISIBLE
        }
    }
    /**
     * Callers get RecordResult2.empty instead of null when no take has produced a result.
     */
    val resultOrDefault: RecordResult2
        get() = result ?: RecordResult2.empty

    override fun onStart() {
        super.onStart()
        PhonemePracticeActivityLoggerTag.d("$id on start")
        // Recording is configured first, so the recorder listeners exist before either the
        // permission path or the first-time flow can start detection.
        startRecording()
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            requestCameraPermission()
        } else {
            startFirstTimeFlow()
        }
    }

    private fun startRecording() {
        // A 30 s duration caps a single take. The listener below is registered before detection
        // starts, so recorder events from any later take reach this process.
        slice.recorder.setRecordMeta(
            RecordMeta(
                data.spokenText, data.activityType, data.activityId,
                data.scorerUrl, data.segmentType, data.lessonId,
                data.audioId
            ).apply { duration = 30_000L }
        )
        // onPrepare starts frame capture. A progress report ends detection and shows scoring. A
        // record error resets to re-practice, while a processing error keeps the recorder's
        // current result before doing the same, and success stores the result and finishes.
        slice.recorder.listen(
            onVolume = {
                slice.view.waveformView?.setAmplitude(it)
            },
            onPrepare = {
                slice.view.faceDetector?.frameListener?.start()
                slice.view.halo?.visibility = INVISIBLE
            },
            onProgress = { _, _ ->
                stopDetect()
                showScoring()
                if (!finished) {
                    // Skipped once the process has finished, so a late progress event does not
                    // touch the UI after onFinish.
                    slice.view.recordView().visibility = INVISIBLE
                }
            },
            onRecordError = { _, _ ->
                slice.view.faceDetector?.frameListener?.cancel()
                stopDetect()
                restartPractice()
            },
            onProcessError = { _, _ ->
                restoreResult()
            },
            onSuccess = { _, result ->
                storeResult(result)
            }
        ).let { recordSession = it }
        // Removed again in onFinish.
        slice.player.addListener(mediaListener)
    }

    private fun requestCameraPermission() {
        BellLogger.logDebug("PhonemePracticeUserAnswerProcess", "show permission dialog")
        slice.ums?.doUmsAction("show_camera_right")
        // Dexter checks the camera permission and calls back either to grant or to deny.
        Dexter.withActivity(slice.view.requireActivity())
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : BasePermissionListener() {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    BellLogger.logDebug("PhonemePracticeUserAnswerProcess", "permission granted")
                    slice.ums?.doUmsAction("click_open_camera")
                    // A grant can arrive after a denial dialog was shown via
                    // retryCameraPermission, so the dialog is closed before detection UI appears.
                    permissionDialog?.takeIf { it.isShowing }?.dismiss()
                    showFaceDetectUi()
                    startDetect()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    BellLogger.logDebug("PhonemePracticeUserAnswerProcess", "permission denied")
                    // Each denial builds a new dialog and replaces the stored reference.
                    permissionDialog = TwoButtonDialog.create(slice.context, slice.lifeCycle)
                        .setDialogTitle(R.string.bell_camera_permission_title)
                        .setContent(R.string.bell_camera_permission_content)
                        .setPositiveButton(R.string.bell_camera_permission_setting) {
                            BellLogger.logDebug("PhonemePracticeUserAnswerProcess", "click permission setting")
                            slice.ums?.doUmsAction("click_open_camera")
                            // The positive button only shows a toast and leaves the non-cancelable
                            // dialog open, so the user can return and trigger
                            // retryCameraPermission.
                            ToastUtil.showResText(
                                slice.context,
                                R.string.bell_camera_permission_setting_tips
                            )
                        }.setNegativeButton(R.string.bell_camera_permission_deny) {
                            BellLogger.logDebug("PhonemePracticeUserAnswerProcess", "not open permission")
                            slice.ums?.doUmsAction("click_no_open_camera")
                            // Declining closes the dialog and finishes the whole activity.
                            permissionDialog?.dismiss()
                            slice.view.activity?.finish()
                        }
                    // Back presses and outside taps cannot close the dialog, so one of its two
                    // buttons must be used.
                    permissionDialog?.setCancelable(false)
                    permissionDialog?.show()
                }
            })
            .check()
    }

    private fun startFirstTimeFlow() {
        // The preference defaults to true, so the tip dialog shows only on the first run, and
        // detection waits until it is dismissed.
        if (BellPreferences.getBoolean("key_first_do_phoneme_practice", true)) {
            MouthCheckTipDialog(slice.context, slice.lifeCycle).apply {
                setOnDismissListener {
                    showFaceDetectUi()
                    startDetect()
                }
                show()
            }
            // The flag is cleared right after show(), so the tip appears at most once even if the
            // user leaves while it is open.
            BellPreferences.putBoolean("key_first_do_phoneme_practice", false)
        } else {
            showFaceDetectUi()
            startDetect()
        }
    }

    fun retryCameraPermission() {
        // Re-requests only while the denial dialog is showing, and does nothing once permission
        // was granted or the user declined.
        if (permissionDialog?.isShowing == true) {
            requestCameraPermission()
        }
    }

    /**
     * Resets the camera, halo, tips and face box to the detecting look. It is used on grant, after
     * the first-time flow, and from the re-practice button.
     */
    fun showFaceDetectUi() {
        slice.initCameraView()
        slice.view.faceBox?.state = BellFaceBox.State.NORMAL
        slice.moveHaloToBottom()
        slice.view.halo?.visibility = VISIBLE
        slice.view.halo?.state = BellHalo.HaloState.createProcessingState()
        slice.view.tipContainer()?.visibility = VISIBLE
        slice.view.tipText?.text = slice.context.getString(R.string.bell_face_detect_tip)
        slice.view.subTipText()?.text = slice.context.getString(R.string.bell_face_detecting)
        slice.view.subTipText()?.visibility = VISIBLE
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.view.faceBox?.visibility = VISIBLE
        slice.view.recordView().visibility = VISIBLE

        // Skipping is hidden while detection is running.
        slice.showSkipButton(false)
    }

    fun startDetect() {
        // Returns early if detection is already running; for example, onResume after a pause that
        // did not stop detection launches no second set of timers.
        if (detecting) {
            return
        }
        detecting = true
        PhonemePracticeActivityLoggerTag.d("start detect")
        // After 30s without a face show a hint, after 90s give up
        noFaceJob = launch(AppDispatchers.ioScheduler) {
            delay(30 * 1000L)
            // The delay runs on the IO dispatcher, but the text update is switched to the
            // trampoline scheduler.
            withContext(AppDispatchers.trampolineScheduler) {
                slice.view.tipText
                    ?.setText(slice.context.getString(R.string.bell_face_detect_no_face_tip))
            }
        }
        timeoutJob = launch(AppDispatchers.ioScheduler) {
            delay(90 * 1000L)
            withContext(AppDispatchers.trampolineScheduler) {
                // On timeout, detection is stopped before the failure UI appears, so the detector
                // and the hint timer are no longer running.
                stopDetect()
                showDetectTimeout()
            }
        }
        // The body runs on the trampoline scheduler only when the detector calls
        // successJob.start().
        successJob = launch(start = CoroutineStart.LAZY, context = AppDispatchers.trampolineScheduler) {
            PhonemePracticeActivityLoggerTag.d("detect success")
            noFaceJob?.cancel()
            timeoutJob?.cancel()
            showDetectSuccess()
        }
        // Timers start before the detector, so the 30 s and 90 s limits also cover model
        // verification time.
        prepareDetectors()
    }

    private fun prepareDetectors() {
        // The callback is replaced on every startDetect, so it always starts the newest
        // successJob.
        slice.view.faceDetector
            ?.setOnDetect { successJob?.start() }

        // Model files are verified on the computation scheduler, and the result is handled on the
        // main thread.
        Single.fromCallable(
            Callable { MouthModelManager.verifyAllFiles(slice.versionModelProvider()) }
        )
            .subscribeOn(SchedulerProvider.computation())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                    if (t) {
                        slice.view.faceDetector?.start()
                    } else {
                        PhonemePracticeActivityLoggerTag.e("Md5 check not pass")
                        // A failed check, like an error, leaves the timers running and hands
                        // control to the model download process.
                        enterPrepareState(slice)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Registered with the base process's disposables.
                    addDisposable(d)
                }

                override fun onError(e: Throwable) {
                    PhonemePracticeActivityLoggerTag.logThrowable(e, "startDetect")
                    enterPrepareState(slice)
                }
            })
    }

    /**
     * Restores the idle layout and shows skip before switching the process tree from this id to
     * "PhonemeModelDownloadProcess".
     */
    private fun enterPrepareState(slice: PhonemePracticeUserAnswerSlice) {
        slice.view.faceBox?.visibility = INVISIBLE
        slice.view.halo?.visibility = VISIBLE
        slice.view.tipContainer()?.visibility = INVISIBLE
        slice.view.subTipText()?.visibility = INVISIBLE
        slice.view.recordView().visibility = INVISIBLE
        slice.showSkipButton(true)
        slice.recoverHalo()
        slice.processTree.switchProcess(arrayOf(id), "PhonemeModelDownloadProcess")
    }

    /**
     * Leaves successJob alone, so a later detector callback can still start it if the detector
     * reports after stop.
     */
    private fun stopDetect() {
        if (!detecting) {
            return
        }
        PhonemePracticeActivityLoggerTag.d("stop detect")
        noFaceJob?.cancel()
        timeoutJob?.cancel()
        // Stopping the detector ends detection callbacks; the detecting flag is cleared last so
        // startDetect can run again.
        slice.view.faceDetector?.stop()
        detecting = false
    }

    /**
     * Switches the screen from detecting to recording: the prompt shows the spoken text, the
     * waveform appears, and recording starts through scoreRecorder.
     */
    private fun showDetectSuccess() {
        slice.view.halo?.visibility = INVISIBLE
        slice.view.halo?.state = BellHalo.HaloState.createIdleState()
        slice.view.tipText?.text =
            slice.context.getString(
                R.string.bell_phoneme_practice_start_record, data.spokenText
            )
        slice.view.subTipText()?.text =
            slice.context.getString(R.string.bell_face_detect_success)
        slice.view.faceBox?.state = BellFaceBox.State.DETECTED
        slice.view.waveformView?.visibility = VISIBLE
        slice.view.subTipText()?.visibility = INVISIBLE
        // Recording starts only here, so no take begins without a detected face.
        scoreRecorder.startWithPlayer(slice.recorder, slice.player)
        slice.view.recordView().visibility = VISIBLE
    }

    /**
     * After 90 s without a face, this offers a single button that abandons the whole practice.
     */
    private fun showDetectTimeout() {
        PhonemePracticeActivityLoggerTag.d("detect timeout")
        slice.view.halo?.visibility = INVISIBLE
        slice.view.subTipText()?.visibility = INVISIBLE
        slice.view.tipText?.text = slice.context.getString(R.string.bell_face_detect_fail)
        slice.view.actionButton?.visibility = VISIBLE
        slice.view.actionButton?.text = slice.context.getString(R.string.bell_skip_face_detect)
        slice.view.recordView().visibility = INVISIBLE
        slice.hideSkipButton()
        // The click posts "facial_recognition_fail" on the app event service and stops the entire
        // process tree, not just this process.
        slice.view.actionButton?.setOnClickListener {
            BellApplication.service.post(BellLearnProcessEvent("facial_recognition_fail"))
            slice.processTree.stop()
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * Storing the result before finish lets resultOrDefault return it once the process ends.
     */
    private fun storeResult(d: RecordResult2) {
        result = d
        finish()
    }

    /**
     * Shows the processing halo and scoring text while the recorder evaluates the take, with the
     * waveform and skip button hidden.
     */
    private fun showScoring() {
        slice.view.halo?.visibility = VISIBLE
        slice.view.halo?.state = BellHalo.HaloState.createProcessingState()
        slice.view.waveformView?.visibility = INVISIBLE
        slice.view.tipText?.text = slice.context.getString(R.string.bell_phoneme_practice_scoring)
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.hideSkipButton()
    }

    private fun restoreResult() {
        // Keeps the recorder's current result even though processing failed, then sends the user
        // to try again.
        result = slice.recorder.getCurrentResult()
        restartPractice()
    }

    /**
     * Plays the try-again sound through slice.player. The re-practice button appears only
     * when playback is done, and tapping it hides the button and restarts face detection.
     */
    private fun restartPractice() {
        slice.view.tipText?.text =
            slice.context.getString(R.string.bell_phoneme_practice_re_practice_tip)
        slice.view.subTipText()?.text =
            slice.context.getString(R.string.bell_phoneme_practice_re_practice_lit_tip)
        slice.view.faceBox?.state = BellFaceBox.State.DETECTING
        slice.view.halo?.state = BellHalo.HaloState.createIdleState()
        // Skipping stays available while the try-again sound plays.
        slice.showSkipButton(true)
        slice.player.playTryAgainEffect {
            slice.view.halo?.visibility = INVISIBLE
            slice.view.waveformView?.visibility = INVISIBLE
            slice.view.actionButton?.text =
                slice.context.getString(R.string.bell_phoneme_practice_re_practice)
            slice.view.actionButton?.visibility = VISIBLE
            slice.view.actionButton?.setOnClickListener {
                // The button hides itself before detection restarts, so it cannot be tapped twice.
                it.visibility = GONE
                showFaceDetectUi()
                startDetect()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PhonemePracticeActivityLoggerTag.d("$id on pause")
        // A recording or scoring take is cancelled rather than paused, and onResume starts a fresh
        // take.
        if (slice.recorder.isProcessing() || slice.recorder.isRecording()) {
            resumeRecorder = true
            slice.recorder.cancel()
        }
        // stopDetect cancels both timers, so they start over on resume.
        if (detecting) {
            stopDetect()
            resumeDetect = true
        }
        if (slice.player.isPlaying()) {
            slice.player.pause()
            pausedByPlayer = true
        }
    }

    /**
     * Each resume flag is cleared before its action, so a resume without a matching pause does
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        if (resumeRecorder) {
            resumeRecorder = false
            slice.recorder.start()
        }
        if (resumeDetect) {
            resumeDetect = false
            // Timers restart from zero; if the pause came 80 s into detection, the timeout now
            // fires 90 s after resume, not 10 s.
            startDetect()
        }
        if (pausedByPlayer) {
            pausedByPlayer = false
            slice.player.start()
        }
    }

    /**
     * Detection stops and both listeners are removed before the base finish, so no recorder or
     * player callback reaches this finished process.
     */
    override fun onFinish() {
        stopDetect()
        slice.recorder.removeListener(recordSession)
        slice.player.removeListener(mediaListener)
        super.onFinish()
        PhonemePracticeActivityLoggerTag.d("$id on finish")
    }
}

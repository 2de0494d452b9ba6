/*
 * Connects the open-speaking answer layout to playback, upload and submission, and exposes the
 * submitted answer through ReactiveState. The init block wires the layout's play, re-record and
 * upload callbacks to the constructor lambdas. An upload sends the file at audioFilePath to
 * storage and, when sessionKey is present, asks the service for the result. On success it calls
 * onAnswerUp and then the block registered through subscribe. For an answer to reach a subscriber,
 * audioFilePath must be set and subscribe called before the user submits.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.entity

import android.content.Context
import android.net.Uri
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.exercise.ExerciseCallbacks
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.api.OpenSpeakingService
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.answerup.OpenSpeakingAnswer
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultReq
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultRes
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAnswerLayout
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import java.io.File
import rx.Observable

class OpenSpeakingAnswerEntity(
    private val context: Context,
    private val rxCompositeContext: RxManager,
    private val sessionKey: String?,
    private val answerLayout: OpenSpeakingAnswerLayout,
    val onPlayAudio: () -> Unit,
    val onStopPlayAudio: () -> Unit,
    val onReRecording: () -> Unit,
    val onAnswerUp: (OpenSpeakingResultRes) -> Unit,
    private val showSubmitConfirm: Boolean) : ReactiveState<OpenSpeakingAnswer> {
    /**
     * Holds the last block given to subscribe. It stays null until then, in which case a finished
     * upload only reaches onAnswerUp.
     */
    var answerCallback: ((OpenSpeakingAnswer) -> Unit)? = null
        private set

    /**
     * Each call builds a new observable from the layout, so showing happens when it is subscribed,
     * not when it is called.
     */
    override fun observeLoading(): Observable<Boolean> = answerLayout.show().toObservable()

    /**
     * Hides the layout on subscription, not on call, which is why the re-record handler subscribes
     * to it.
     */
    override fun observeEmpty(): Observable<Boolean> = answerLayout.hide().toObservable()

    /**
     * Set from outside. While it is null, the submit button does nothing in either branch below.
     */
    var audioFilePath: String? = null

    init {
        // init call back between layout and entity
        answerLayout.onPlayAudio = { onPlayAudio() }
        // The layout is hidden before the re-record callback runs, so the caller starts from an
        // empty answer view.
        answerLayout.onReRecording = { observeEmpty().subscribeWithLog(); onReRecording() }
        answerLayout.onUploadAudio = {
            onStopPlayAudio()
            if (showSubmitConfirm) {
                // With confirmation on, only the positive button starts the upload, and the
                // negative button does nothing further.
                DialogBuilder.create(context)
                    .setContentText(ExerciseResources.StringRes2.open_speaking_submit_tip)
                    .setPositiveText(ExerciseResources.StringRes2.open_speaking_submit_positive)
                    .setNegativeText(ExerciseResources.StringRes2.open_speaking_submit_negative)
                    .setButtonClickListener { isPositive, _ ->
                        if (isPositive) audioFilePath?.let(::uploadAudioFile)
                        false
                    }
                    .show()
            } else {
                audioFilePath?.let(::uploadAudioFile)
            }
        }
    }

    override fun subscribe(block: (OpenSpeakingAnswer) -> Unit) {
        answerCallback = block
    }

    private fun uploadAudioFile(filePath: String) {
        ExerciseLogger.info("OpenSpeakingAnswerEntity", "user audio file path: $filePath")
        val file = File(filePath)
        // A missing file ends here with only a warning, and the layout is not told of a failure.
        if (!file.exists()) {
            ExerciseLogger.warn("OpenSpeakingAnswerEntity", "user audio file not exists")
            return
        }
        // When the provider is absent or yields null, the method returns without logging and
        // without uploading.
        val duration = ExerciseCallbacks.instance.durationProvider?.invoke() ?: return
        val fingerPrint = UploadPaths.instance.randomFingerprint()
        // The storage key comes from a fresh random fingerprint plus the duration, so each
        // submission uploads under a new path.
        val audioPath = UploadPaths.instance.buildOpusPath(fingerPrint, duration)
        val audioUri = Uri.fromFile(file)
        // The RxJava 1 upload is bridged to an RxJava 2 Single so it can be chained with the
        // submit call. The work runs on the io scheduler, results arrive on the ui scheduler, and
        // the subscription is added to rxCompositeContext.
        RxJavaInterop.toV2Single(
            SimpleQiniuUploadHelper
                .uploadFile(context, audioUri, key = audioPath)
                .toSingle())
            .flatMap {
                ExerciseLogger.info("OpenSpeakingAnswerEntity", "update audio file to qiniu: $it")
                // A submit error is replaced by a fixed OpenSpeakingResultRes(true, "", ""), as is
                // a missing session key. Only a failed storage upload reaches the error branch.
                if (sessionKey != null) {
                    DWApi.getService(OpenSpeakingService::class.java).submitOpenSpeaking(OpenSpeakingResultReq(sessionKey))
                        .onErrorReturn { OpenSpeakingResultRes(true, "", "") }
                } else Single.create<OpenSpeakingResultRes> { emitter ->
                    emitter.onSuccess(OpenSpeakingResultRes(true, "", ""))
                }
            }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { answerLayout.showSubmitting() }
            .subscribe({
                onAnswerUp(it)
                // The answer carries the remote key audioPath, not the local file path.
                answerCallback?.invoke(OpenSpeakingAnswer(AudioStorage.create(2, audioPath)))
            }, {
                ExerciseLogger.print("OpenSpeakingAnswerEntity", "uploadAudioToQINIU failed ${it.message}")
                answerLayout.onUploadFailed()
            }).addToCompositeDisposable(rxCompositeContext)
    }
}

/*
 * Uploads a recorded audio file through SimpleQiniuUploadHelper, stores the returned remote URL on
 * the task and emits the task, so a chain of ConsecutiveOrBuilder tasks can wait for the upload.
 * The upload path is built from a random fingerprint and the logged-in user's login. Upload
 * failures go to onUploadError instead of down the stream, while a missing file fails the stream.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.content.Context
import android.net.Uri
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.uploader.UploadPaths
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.PluginManager
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Flowable
import rx.Observable
import java.io.File

internal data class AudioMessageTask constructor(
    val context: Context,
    val durationInMills: Long,
    val timestampInUSec: ULong,
    val audioFilePath: String,
    var audioRemoteUrl: String?,
    val receiverId: ULong,
    val onUploadError: (Throwable) -> Unit
) : ConsecutiveOrBuilder {
    /**
     * Log lines label this task AudioUploadTask, not by its class name.
     */
    override fun toString(): String {
        return "AudioUploadTask(" +
            "context=$context, " +
            "durationInMills=$durationInMills, " +
            "timestampInUSec=$timestampInUSec, " +
            "audioFilePath=$audioFilePath, " +
            "audioRemoteUrl=$audioRemoteUrl, " +
            "receiverId=$receiverId, " +
            "onUploadError=$onUploadError)"
    }

    override fun toFlowable(): Flowable<ConsecutiveOrBuilder> {
        ExerciseLogger.info(
            "C2CExerciseTask",
            "run audio upload task user audio file path: $audioFilePath " +
                "durationInMills: $durationInMills, " +
                "timestampInUSec: $timestampInUSec"
        )
        // The existence check, the logging and the user lookup run when toFlowable is called, not
        // when the Flowable is subscribed.
        val userAudioFile = File(audioFilePath)
        if (userAudioFile.exists()) {
            val loginUser = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
            val userId = loginUser.login

            val fingerprint = UploadPaths.randomFingerprint()
            val userAudioUploadPath =
                UploadPaths.buildOpusPath(fingerprint, userId)
            return RxJavaInterop.toV2Flowable(
                SimpleQiniuUploadHelper
                    .uploadFile(
                        context,
                        Uri.fromFile(userAudioFile),
                        userAudioFile.extension,
                        userAudioUploadPath
                    )
                    .observeOn(Schedulers2.getMainScheduler())
                    .onErrorResumeNext { error: Throwable ->
                        onUploadError(error)
                        // Swallowing the error makes the Flowable complete without emitting, so
                        // downstream sees no task instead of an error.
                        Observable.empty<String>()
                    }
            )
                .map {
                    audioRemoteUrl = it
                    this
                }
        } else {
            ExerciseLogger.warn("C2CExerciseTask", "user audio file not exists")
            return Flowable.error(RuntimeException("user audio file not exists"))
        }
    }

}

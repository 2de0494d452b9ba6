/*
 * Listener that gathers a user's recording for collection after each processed result.
 * onRecordSuccess stores the duration, then onProcessSuccess starts two independent jobs. One
 * copies the audio into the audio directory on a background scheduler and passes a metadata model
 * to deliverMeta; the other uploads through QiniuAudioCollector. The copy job's outcome string
 * goes to AudioUploadSuccessConsumer, and AwsUploadErrorMapper turns its errors into "error".
 */
package com.liulishuo.engzo.bell.business.audiosync

import android.content.Context
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.logging.CollectUserAudioTag
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.data_event.useraudio.BellCourseAudio
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudio
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Listener on a recorder that, after each result, copies the audio for collection and uploads it
 * separately.
 */
class UserAudioRecorder(context: Context) : SimpleProcessListener<RecordMeta, RecordResult2>(context, null) {

    /**
     * Shared between the two callbacks: written on record success and read when the next result is
     * processed.
     */
    private var durationInMills = 0L

    override fun onRecordSuccess(meta: RecordMeta, durationInMills: Long) {
        super.onRecordSuccess(meta, durationInMills)
        this.durationInMills = durationInMills
        CollectUserAudioTag.d("audio duration mills: $durationInMills")
    }

    override fun onProcessSuccess(meta: RecordMeta, result: RecordResult2) {
        super.onProcessSuccess(meta, result)
        // Both jobs start for every result; only the collection job checks the metadata, and the
        // upload does not.
        collectToAws(result.collectAudioPath, meta, result.requestId)
        uploadAudio(result.qiniuAudioKey, result.collectAudioPath)
    }

    private fun uploadAudio(key: String, localPath: String): Disposable = QiniuAudioCollector.collectAudio(key, localPath)

    /**
     * The duration is captured through let before the callable runs on the background scheduler,
     * so a later onRecordSuccess cannot change the value used in this model.
     */
    private fun collectToAws(filePath: String, meta: RecordMeta, requestId: String): Disposable = durationInMills.let { duration -> Single.fromCallable {
        if (meta.canCollectUserAudio()) {
            CollectUserAudioTag.d("collect user audio to aws with meta: $meta")
            val targetFile = File(createAudioDir(), File(filePath).name)
            // Kotlin's copyTo without overwrite throws if the target already exists or the source
            // is missing; onErrorReturn turns that into "error".
            File(filePath).copyTo(targetFile)
            val userAudioMetaModel = UserAudioMetaModel().apply {
                bellCourseAudio = BellCourseAudio(
                        meta.activityType.convertToDataEventPackage(),
                        meta.activityId,
                        meta.lessonId,
                        BellCourseAudio.Resource.Kind.AUDIO,
                        meta.audioId
                )
                audioFilePath = targetFile.absolutePath
                spokenText = meta.spokenText
                // Uses the duration from the latest onRecordSuccess call before this result, which
                // may be 0 if none came before.
                recordDuration = duration.toFloat()
                audioContentType = UserAudio.ContentType.FLAC.value
            }
            deliverMeta(userAudioMetaModel)
            userAudioMetaModel.uaToS3Uri
        } else {
            // Without lessonId or audioId, nothing is copied and the consumer receives "invalid".
            CollectUserAudioTag.i("cannot collect user audio to aws with meta: $meta")
            "invalid"
        }
    }
            .subscribeOn(SchedulerProvider.getBackgroundScheduler())
            .onErrorReturn(AwsUploadErrorMapper)
            .subscribe(AudioUploadSuccessConsumer(meta, requestId)) }

    private fun createAudioDir(): File {
        val audioDir = File(AudioPathResolver.audioDirPath())
        // exists is checked first because mkdirs returns false for a directory that is already
        // there; a real failure is only logged, and the File is returned anyway.
        if (!audioDir.exists() && !audioDir.mkdirs()) {
            CollectUserAudioTag.e("create ${audioDir.absolutePath} failed")
        }
        return audioDir
    }

}

/*
 * Wraps one upload of a compressed audio file as an RxJava Completable source. On subscribe, call
 * checks that the file exists, passes an upload task built from the fingerprint, key and path to
 * DWUploader, and turns the uploader's error or completion into the emitter's error or completion.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.center.uploader.DWUploader
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingouploader.UploadCallback
import com.liulishuo.uploader.aliyun.OssUploadTask
import java.io.File
import rx.CompletableEmitter
import rx.functions.Action1

internal class AudioUploadTask(private val compressionFilePath: String,
                               private val fingerprint: String,
                               private val uploadKey: String
) : Action1<CompletableEmitter> {

    override fun call(subscriber: CompletableEmitter) {
        uploadAudioFile(subscriber)
    }

    /**
     * A missing file fails the emitter at once with a plain Exception and starts no upload;
     * otherwise the emitter ends only when the uploader callback fires.
     */
    fun uploadAudioFile(subscriber: CompletableEmitter) {
        File(compressionFilePath).run {
            if (exists()) {
                val task = OssUploadTask(fingerprint, uploadKey, compressionFilePath)
                DWUploader.upload(task, object : UploadCallback {
                    override fun onError(th: Throwable) {
                        ExerciseLogger.print("uploadS3", "submit error")

                        subscriber.onError(th)
                    }

                    override fun onComplete() {
                        ExerciseLogger.debug("uploadS3", "submit success")

                        subscriber.onCompleted()
                    }
                })
            } else {
                subscriber.onError(Exception("user audio file not exists"))
            }
        }
    }
}

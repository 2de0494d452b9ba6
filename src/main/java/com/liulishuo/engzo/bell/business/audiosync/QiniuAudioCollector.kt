/*
 * Stages a recorded audio file by copying it into a staging directory, records it in a Room table
 * under the current user id, then uploads it with SimpleQiniuUploadHelper. The row and the staged
 * copy are removed only when the upload reports success. If the upload fails or throws, the row
 * stays, so syncAllQiniuAudios can retry it later for the same user. Errors are only logged, and
 * callers get back just a Disposable.
 */
package com.liulishuo.engzo.bell.business.audiosync

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.logging.CollectUserAudioTag
import com.liulishuo.engzo.bell.business.room.BellDatabase
import com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem
import com.liulishuo.engzo.bell.business.room.dao.QiniuAudioItemDao
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import android.net.Uri
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.util.UserSession
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File

object QiniuAudioCollector {

    fun collectAudio(
        key: String,
        audioFilePath: String,
        qiniuStageDir: File = getStageDir(),
        qiniuAudioDao: QiniuAudioItemDao = BellDatabase.db.getQiniuAudioDao()
    ): Disposable {
        // copyTo does not overwrite, so if a file with the same name is already staged it throws,
        // the chain ends in the error callback, and no row is inserted.
        return Single.fromCallable {
            val srcFile = File(audioFilePath)
            val destFile = File(qiniuStageDir, srcFile.name)
            srcFile.copyTo(destFile)
            destFile.absolutePath
        }.map {
            // A missing user id falls back to the same value that syncAllQiniuAudios uses for its
            // lookup, so such rows are still found on retry.
            val item =
                QiniuAudioItem(key, it, UserSession.instance.userId ?: "")
            qiniuAudioDao.insert(item)
            item
        }.map {
            // collectItem starts its own subscription and returns at once, so the success log
            // below only means the row was written, not that the upload finished.
            collectItem(it)
            it
        }
            .subscribeOn(SchedulerProvider.ioScheduler())
            .subscribe({
                CollectUserAudioTag.d("save $it to db success")
            }, {
                CollectUserAudioTag.logThrowable(it, "save $key and $audioFilePath error")
            })
    }

    private fun collectItem(
        audioItem: QiniuAudioItem,
        uploader: SimpleQiniuUploadHelper = SimpleQiniuUploadHelper,
        qiniuAudioDao: QiniuAudioItemDao = BellDatabase.db.getQiniuAudioDao()
    ): Disposable {
        return Single.just(audioItem)
            .map {
                // uploadAndWait blocks this network-scheduler thread until the upload ends, and
                // its Boolean decides whether the item is cleaned up.
                val result = uploader.uploadAndWait(
                    AppContext.getContext(), Uri.fromFile(File(it.audioPath)), it.key
                )
                Pair(result, it)
            }
            .subscribeOn(SchedulerProvider.networkScheduler())
            .subscribe({ collectResult ->
                if (collectResult.first) {
                    CollectUserAudioTag.d("collect ${collectResult.second} success")
                    qiniuAudioDao.delete(collectResult.second)
                    // The row and the file point at the staged copy, so the caller's original
                    // audioFilePath is never deleted.
                    File(collectResult.second.audioPath).delete()
                } else {
                    CollectUserAudioTag.d("collect ${collectResult.second} failed")
                }
            }, {
                CollectUserAudioTag.logThrowable(it, "collect $audioItem error")
            })
    }

    fun syncAllQiniuAudios(): Disposable {
        return Completable.fromAction {
            // Each row gets an independent upload subscription whose Disposable is discarded, so
            // disposing the sync result does not cancel uploads already started.
            BellDatabase.db.getQiniuAudioDao().findByUserId(UserSession.instance.userId ?: "").forEach {
                collectItem(it)
            }
        }.subscribeOn(SchedulerProvider.ioScheduler())
            .subscribe({

            }, {
                CollectUserAudioTag.logThrowable(it, "sync local qiniu audios error")
            })
    }

    /**
     * For example, activityId "a1" at 123 ms gives "bell_android_<device id>_123_a1.mp3".
     */
    fun buildFileName(activityId: String): String {
        val fileName = StringBuilder()
        fileName.apply {
            append("bell_android")
            append("_")
            append(getDeviceId())
            append("_")
            append(System.currentTimeMillis())
            append("_")
            append(activityId)
            append(".mp3")
        }
        return fileName.toString()
    }

    private fun getDeviceId(): String {
        return ContextHelper.getDeviceId(AppContext.getApp())
    }

    private fun getStageDir(): File {
        val qiniuStageDir =
            File(AudioPathResolver.qiniuStageDirPath())
        // Failure to create the directory is only logged, and the File is returned anyway.
        if (!qiniuStageDir.exists() && !qiniuStageDir.mkdirs()) {
            CollectUserAudioTag.e("create ${qiniuStageDir.absolutePath} failed")
        }
        return qiniuStageDir
    }
}

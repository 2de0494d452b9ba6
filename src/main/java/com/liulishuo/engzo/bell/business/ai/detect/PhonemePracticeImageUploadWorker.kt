/*
 * Uploads a phoneme practice session's captured JPEG images as one zip to Qiniu in the background,
 * then reports the resulting URL to UmsTracker. enqueueUpload schedules a one-time WorkManager job
 * that carries a request id and an audio URL. doWork uses the request id to look up the database
 * row that holds the image directory, zips that directory next to itself, and uploads the zip. It
 * then deletes the zip, the directory and the row. observeWorkInfo only logs the state of every
 * job queued under the shared tag.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.room.BellDatabase
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.common.UmsTracker
import java.io.File
import java.util.Arrays
import java.util.concurrent.TimeUnit
import okio.buffer
import okio.sink

class PhonemePracticeImageUploadWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val PARAM_AUDIO_URL = "audio_url"
        private const val PARAM_REQUEST_ID = "request_id"

        /**
         * Runs only on an unmetered network with battery and storage not low, and no earlier than
         * 10 seconds after enqueueing. The second tag is the request id, so a single job can be
         * looked up by it.
         */
        fun enqueueUpload(requestId: String, audioUrl: String) {
            BellLogger.info("BellDiskImageCollector", "[enqueueWork] $requestId $audioUrl")

            val constrains = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .setRequiresBatteryNotLow(true)
                    .setRequiresStorageNotLow(true)
                    .build()

            val input = Data.Builder()
                    .putString(PARAM_REQUEST_ID, requestId)
                    .putString(PARAM_AUDIO_URL, audioUrl)
                    .build()

            val work = OneTimeWorkRequest
                    .Builder(PhonemePracticeImageUploadWorker::class.java)
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .setConstraints(constrains)
                    .setInputData(input)
                    .addTag("bell_phoneme_practice_worker_tag")
                    .addTag(requestId)
                    .build()

            WorkManager.getInstance(AppContext.getApp()).enqueue(work)
        }

        /**
         * The logging observer lives as long as owner's lifecycle and logs every job that carries
         * the shared tag, not just the current one.
         */
        fun observeWorkInfo(owner: LifecycleOwner) {
            WorkManager.getInstance(AppContext.getApp())
                    .getWorkInfosByTagLiveData("bell_phoneme_practice_worker_tag")
                    .observe(owner, Observer<List<WorkInfo>> { workInfos ->
                        workInfos.forEach {
                            BellLogger.info("BellDiskImageCollector", "[workInfo] $it")
                        }
                    })
        }
    }

    override fun doWork(): Result {
        BellLogger.info("BellDiskImageCollector", "[doWork] start")
        // Missing input data cannot be fixed by running again, so the job fails at once instead of
        // retrying.
        val audioUrl = inputData.getString(PARAM_AUDIO_URL) ?: return Result.failure()
        val requestId = inputData.getString(PARAM_REQUEST_ID) ?: return Result.failure()

        BellLogger.info("BellDiskImageCollector", "[doWork] $requestId, $audioUrl")

        // find match request
        val entity = BellDatabase.db.getPhonemePracticeDao().findByRequestId(requestId)
        if (entity == null) {
            BellLogger.error("BellDiskImageCollector", "[doWork] not found match item for $requestId")
            return Result.failure()
        }

        val dir = File(entity.imageDirPath)

        // Removes the database row first and then the image directory. Exceptions are logged and
        // swallowed, so running this from the finally block below cannot replace the result the
        // method returns.
        fun deleteImages() {
            try {
                BellDatabase.db.getPhonemePracticeDao().delete(entity)
                if (dir.exists()) {
                    BellLogger.info("BellDiskImageCollector", "[doWork] delete images: " + dir.deleteRecursively())
                }
            } catch (e: Exception) {
                BellLogger.info("BellDiskImageCollector", "[doWork] delete: $e")
            }
        }

        // A directory that does not exist yet is retried rather than treated as lost.
        if (!dir.exists()) {
            BellLogger.error("BellDiskImageCollector", "[doWork] $dir not exists, runCount: $runAttemptCount")
            return retryOrFailure()
        }

        try {
            // copy images to zip
            val zipFile = File(dir.parent, "$requestId.zip")

            // check image all jpeg
            val allJpeg = dir.list().all { name: String -> name.endsWith("jpeg", ignoreCase = true) }
            // A file whose name does not end in "jpeg" (in any case) makes the whole set unusable:
            // the images are deleted and the job fails.
            if (!allJpeg) {
                BellLogger.error("BellDiskImageCollector", "[doWork] image dir check failed, files: ${Arrays.toString(dir.list())}")
                deleteImages()
                return Result.failure()
            }

            // A zip left by an earlier attempt is reused and not rebuilt.
            if (!zipFile.exists()) {
                val bufferedSink = zipFile.sink().buffer()
                try {
                    ZipUtils.zipFolder(dir.absolutePath, bufferedSink.outputStream())
                } catch (e: Exception) {
                    BellLogger.error("BellDiskImageCollector", "[zip] failed. $e")
                    // Rethrowing lets the outer catch turn a zip error into failure, after the
                    // sink has been closed.
                    throw e
                } finally {
                    bufferedSink.close()
                }
            }

            // upload qiniu
            val key = "bell/phoneme-practice/" + zipFile.name.replace("", "")
            val qiniuResult = SimpleQiniuUploadHelper.uploadWithResult(context, Uri.fromFile(zipFile), key)
            // The first element of the pair signals success and the second is the uploaded file's
            // URL.
            if (qiniuResult.first) {
                BellLogger.info("BellDiskImageCollector", "[doWork] upload qiniu video_file_url ${qiniuResult.second}")

                UmsTracker.track("phonemepractice_video_info", mapOf(
                        "category" to "lesson",
                        "page_name" to "lesson_process",
                        "activity_id" to entity.activityId,
                        "" to entity.userId.toString(),
                        "video_file_url" to qiniuResult.second,
                        "audio_file_url" to audioUrl,
                        "audio_score" to entity.score.toString()
                ))
            } else {
                // An upload error is only logged. The images are still deleted and the job still
                // returns success, so WorkManager does not run it again.
                BellLogger.error("BellDiskImageCollector", "[doWork] upload qiniu error")
            }

            BellLogger.info("BellDiskImageCollector", "[doWork] delete zip: " + zipFile.delete())
        } catch (e: Exception) {
            BellLogger.error("BellDiskImageCollector", "[doWork] $e")
            return Result.failure()
        } finally {
            // Runs on success, on failure and on every early return inside the try, so the row and
            // images are removed in each of those cases.
            deleteImages()
        }

        return Result.success()
    }

    private fun retryOrFailure(): Result {
        BellLogger.info("BellDiskImageCollector", "[doWork] [retryOrFailure], runCount: $runAttemptCount")
        // runAttemptCount is 0 on the first run. Runs 0 through 9 ask for a retry, and the
        // eleventh run, with a count of 10, fails.
        if (runAttemptCount < 10) {
            return Result.retry()
        }
        return Result.failure()
    }

    /**
     * Only logs the job id when WorkManager cancels the job or its constraints stop being met.
     */
    override fun onStopped() {
        super.onStopped()
        BellLogger.info("BellDiskImageCollector", "[onStopped] $id")
    }
}

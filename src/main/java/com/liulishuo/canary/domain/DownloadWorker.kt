/*
 * Runs one download as a WorkManager job. It reads the URL and file name from input data and hands
 * them to CanaryEnvironment's download provider. It then turns the provider's callbacks into a
 * WorkManager Result: success stores the file's absolute path under OUTPUT_KEY_FILE, which
 * DownloadTasks reads back as a completed state.
 */
package com.liulishuo.canary.domain

import android.content.Context
import androidx.annotation.Keep
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.liulishuo.canary.CanaryEnvironment
import com.liulishuo.canary.CanaryDownloader
import io.reactivex.Single
import io.reactivex.SingleEmitter

@Keep
internal class DownloadWorker(context: Context, workerParams: WorkerParameters) :
        RxWorker(context, workerParams) {
    override fun createWork(): Single<Result> {
        val url = inputData.getString("INPUT_KEY_URL")
        val fileName = inputData.getString("INPUT_KEY_FILENAME")
        // A missing or empty URL ends the work as a failure without contacting the downloader.
        return if (url.isNullOrEmpty()) Result.failure().toSingle()
        else {
            setProgress(dataOf("TARGET_URL" to url))
            Single.create<Result> { emitter ->
                val downloader = CanaryEnvironment.getDownloadProvider()
                try {
                    // With no file name given, the download is saved as new.apk.
                    downloader.download(url, fileName ?: "new.apk") {
                        registerSingle(it, emitter)
                    }
                } catch (throwable: Throwable) {
                    // Anything thrown synchronously by download is reported as a failed Result,
                    // not as an error of the Single.
                    emitter.onSuccess(Result.failure())
                }
            }
        }
    }

    /**
     * Only Success and Fail complete the Single; Progress can arrive any number of times before
     * them and only updates the work's progress data.
     */
    internal fun registerSingle(result: CanaryDownloader.Result, emitter: SingleEmitter<Result>) {
        when (result) {
            is CanaryDownloader.Result.Success -> {
                emitter.onSuccess(
                        Result.success(
                                dataOf("OUTPUT_KEY_FILE" to result.file.absolutePath)
                        )
                )
            }
            is CanaryDownloader.Result.Fail -> {
                emitter.onSuccess(Result.failure())
            }
            is CanaryDownloader.Result.Progress -> setProgress(dataOf("PROGRESS" to result.progress.toString()))
        }
    }

    private fun Result.toSingle() = Single.create<Result> { it.onSuccess(this) }
}

/*
 * Checks on a background thread whether the course asset and the pronoun sound zip need fetching,
 * then either shows a finished state straight away or runs a download queue while reporting
 * progress to the view. checkLocalAssets combines an asset-state check, a directory-clearing
 * result and a comparison of the stored sound zip URL with the current one. createDownloadTask
 * turns these into a queue, and startDownload runs that queue on the main thread. The shared
 * DownloadTaskQueue.getInstance() means "nothing to download". The current sound URL is saved only
 * in downloadCallback.onComplete, and detach cancels the downloader.
 */
package com.liulishuo.engzo.bell.business.presenter

import com.liulishuo.engzo.bell.business.common.AssetDownloader
import com.liulishuo.engzo.bell.business.common.AssetState
import com.liulishuo.engzo.bell.business.common.BellPath
import com.liulishuo.engzo.bell.business.common.DownloadCallback
import com.liulishuo.engzo.bell.business.common.DownloadTaskQueue
import com.liulishuo.engzo.bell.business.fragment.downloadcourse.BaseDownloadCoursePresenter
import com.liulishuo.engzo.bell.business.fragment.downloadcourse.DownloadCourseView
import com.liulishuo.engzo.bell.business.logging.PrepareBellCourseTag
import com.liulishuo.engzo.bell.business.monitor.DownloadLessonTimer
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

class CourseDownloadPresenter(
        view: DownloadCourseView,
        private val pbAsset: PBAsset
) : BaseDownloadCoursePresenter(view) {
    private val downloadStatus = DownloadLessonTimer()
    private val assetDownloader = AssetDownloader()

    override fun checkLocalAssets() {
        // zip waits for both sources to emit; if either fails, onError logs the failure and the
        // view is left in its paused state instead of starting.
        Single.zip(
                assetDownloader.checkAssetState(pbAsset),
                assetDownloader.clearDirectory(File(BellPath.PRONOUN_SOUNDS_DIR_PATH.value), { name ->
                    name.contains(".aac")
                }, 47),
                BiFunction<AssetState, Boolean, DownloadTaskQueue> { assetState, needDownloadSounds ->
                    val soundsNeedUpdate = LingoConstantPool.getBellPronounSoundsZipUrl() != BellPreferences.getString("key_bell_sounds_url")
                    PrepareBellCourseTag.debug("[doLocalCheck] assetState: $assetState, needDownload: $needDownloadSounds, soundsNeedUpdate: $soundsNeedUpdate")
                    // Sounds are fetched if either flag is true. For example, if clearDirectory
                    // emits false but the stored URL differs from the current one, the zip task is
                    // still queued.
                    createDownloadTask(assetState, needDownloadSounds || soundsNeedUpdate)
                }
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(object : SingleObserver<DownloadTaskQueue> {
                    override fun onSuccess(task: DownloadTaskQueue) {
                        // showDownloadStart comes before startDownload, which then calls
                        // showDownloadResume, so the view goes through both states in that order.
                        view.showDownloadStart()
                        startDownload(task)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }

                    override fun onError(error: Throwable) {
                        PrepareBellCourseTag.logThrowable(error, "local check")
                        view.showDownloadPause()
                    }
                })
    }

    override fun detach() {
        super.detach()

        // super.detach runs first, then the downloader that startDownload may have started is
        // cancelled.
        assetDownloader.cancel()
    }

    private class ErrorLogger {
        companion object {
            /**
             * Shared handler that only logs failures of the one-second completion delay in
             * startDownload.
             */
            val ERROR_HANDLER = Consumer<Throwable> {
                PrepareBellCourseTag.logThrowable(it, "delay complete download error")
            }
        }
    }

    private val downloadCallback = object : DownloadCallback {
        override fun onProgress(progress: Float) {
            view.updateProgressView(progress, false)
        }

        override fun onComplete() {
            PrepareBellCourseTag.info("download completed")
            downloadStatus.onComplete()
            // The URL is saved only after a full download. A failed or cancelled run keeps the old
            // value, so the next checkLocalAssets sees a mismatch and queues the zip again.
            BellPreferences.putString("key_bell_sounds_url", LingoConstantPool.getBellPronounSoundsZipUrl())
            resetView()
        }

        override fun onError() {
            view.showDownloadError()
        }
    }

    private fun resetView() {
        view.showDownloadFinish()
    }

    /**
     * There are four cases. ALL_DOWNLOADED without sounds returns the shared instance.
     * ALL_DOWNLOADED with sounds gives a new queue holding only the zip. Any other state without
     * sounds queues only pbAsset, and with sounds it queues both.
     */
    private fun createDownloadTask(assetState: AssetState, needDownloadSounds: Boolean): DownloadTaskQueue {
        return if (assetState == AssetState.ALL_DOWNLOADED && !needDownloadSounds) {
            DownloadTaskQueue.getInstance()
        } else {
            DownloadTaskQueue().apply {
                // 如果发现只用下载音效包，就不需要任何逻辑了，所以存在ALL_DOWNLOADED这个逻辑
                if (assetState != AssetState.ALL_DOWNLOADED) {
                    addAsset(pbAsset)
                }

                if (needDownloadSounds) {
                    addZipTask(LingoConstantPool.getBellPronounSoundsZipUrl(), BellPath.PRONOUN_SOUNDS_ZIP_DIR_PATH.value, "pronoun_sounds.zip", BellPath.PRONOUN_SOUNDS_DIR_PATH.value)
                }
            }
        }
    }

    private fun startDownload(task: DownloadTaskQueue) {
        view.showDownloadResume()

        // 无需请求，直接发送complete event
        if (task == DownloadTaskQueue.getInstance()) {
            view.updateProgressView(1.0f, true)

            // 获取到completed的状态需要给用户展示一下完成情况
            addDisposable(
                    Completable.complete()
                            .delay(1, TimeUnit.SECONDS)
                            .subscribe(Action { resetView() }, ErrorLogger.ERROR_HANDLER)
            )
        } else {
            assetDownloader.startDownload(task, downloadCallback)
            // The timer starts here and is stopped in downloadCallback.onComplete. A failed
            // download never reaches onComplete, so it is not stopped there.
            downloadStatus.onStart()
        }
    }
}

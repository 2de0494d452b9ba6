/*
 * Downloads one zip of study-guide resources and unzips it into AppConstants.CC_STUDY_GUIDE_DIR.
 * It reports connection, progress, completion and failure to the view. startDownload builds the
 * task and stores it in downloadTask, which pauseDownload, resumeDownload and detach all read.
 * Pausing or detaching removes the listener first, so that task's callbacks stop reaching the
 * view. For the same reason, resuming builds a fresh task with a new listener by calling
 * startDownload again instead of restarting the old one.
 */
package com.liulishuo.overlord.corecourse.presenter

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.overlord.corecourse.contract.CCStudyVideoGuideContract
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class CCStudyVideoGuidePresenter(view: CCStudyVideoGuideContract.CCStudyVideoGuideView
) : BasePresenter<CCStudyVideoGuideContract.CCStudyVideoGuideView>(view),
        CCStudyVideoGuideContract.CCStudyVideoGuidePresenterContract {

    companion object {
        private const val TAG = "CCStudyVideoGuideV2ActivityPresenter"
    }

    /**
     * Stays null until startDownload runs and is replaced on every call, so pause, resume and
     * detach act on the newest task.
     */
    private var downloadTask: BaseDownloadTask? = null

    private val videoUrl = "https://cdn.example/core_course/cc_guide_resources_v450_android.zip"

    override fun startDownload() {
        downloadTask = FileDownloader.getImpl()
                .create(videoUrl)
                .setListener(object : FileDownloadSampleListener() {
                    override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes)
                        CoreCourseLogger.logInfo(TAG, "[connected]")
                        getView().showLoading()
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        super.progress(task, soFarBytes, totalBytes)
                        // This is a fraction, not a percentage. For example, 512 of 2048 bytes
                        // gives 0.25, and that value goes to the view as is.
                        val percent = soFarBytes.toFloat()/totalBytes
                        CoreCourseLogger.logInfo(TAG, "[progress] percent:%s", percent)
                        getView().setProgress(percent)
                    }

                    override fun blockComplete(task: BaseDownloadTask?) {
                        super.blockComplete(task)
                        CoreCourseLogger.logWarn(TAG, "[blockComplete] unzip video guide")
                        // The downloader calls blockComplete on a worker thread before completed.
                        // Unzipping here therefore finishes before the view is told to open the
                        // next page.
                        ZipUtils.unzipFolder(task!!.targetFilePath, AppConstants.CC_STUDY_GUIDE_DIR)
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        super.completed(task)
                        CoreCourseLogger.logInfo(TAG, "[completed]")
                        getView().openNextPage()
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        super.error(task, e)
                        CoreCourseLogger.logException(TAG, e, "[error]")
                        getView().showDownloadError()
                    }
                })

        downloadTask?.start()
    }

    override fun pauseDownload() {
        downloadTask?.run {
            // A task whose status FileDownloadStatus.isOver reports as over is left untouched, and
            // nothing is logged for it.
            if (!FileDownloadStatus.isOver(status)) {
                CoreCourseLogger.logInfo(TAG, "[pauseDownloadTask] before pause download task status:%s", status)
                // The listener is removed before pausing, so nothing this task reports afterward
                // reaches the view.
                setListener(null) // 销毁回调
                pause()
                CoreCourseLogger.logInfo(TAG, "[pauseDownloadTask] after pause download task status:%s", status)
            }
        }
    }

    override fun resumeDownload() {
        downloadTask?.run {
            CoreCourseLogger.logInfo(TAG, "[resumeDownloadTask] download task status:%s", status)
            // Only a paused task is recreated. A task in any other state is only logged. The old
            // task has no listener after pauseDownload, so the download is started again as a new
            // task for the same URL.
            if (status == FileDownloadStatus.paused) {
                CoreCourseLogger.logInfo(TAG, "[resumeDownloadTask] recreate paused task")
                startDownload() // 任务回到初始状态后重新开始
            }
        }
    }

    override fun detach() {
        super.detach()
        downloadTask?.run {
            // The listener is cleared whatever the task's state. Only a task that isIng reports as
            // still active is then paused, through FileDownloader by its id.
            setListener(null)

            if (FileDownloadStatus.isIng(status)) {
                FileDownloader.getImpl().pause(id)
            }
        }
    }
}

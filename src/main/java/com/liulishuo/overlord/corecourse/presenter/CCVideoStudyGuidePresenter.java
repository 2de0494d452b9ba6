/*
 * Downloads the study guide archive, unzips it and reports progress and the outcome to the view
 * across the stage callbacks. onStageStart builds the task and its listener. The listener turns
 * byte counts into a ratio, unzips in blockComplete and, in completed, shows completion or hides
 * progress depending on whether unzipping failed. onStageUpdate and detach clear the listener and
 * pause an unfinished task. onStageFinish restarts through onStageStart when the task's status is
 * -2.
 */
package com.liulishuo.overlord.corecourse.presenter;

import androidx.annotation.NonNull;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.helper.ZipUtils;
import com.liulishuo.overlord.corecourse.contract.StageProgressContract.CCVideoStudyGuidePresenterContract;
import com.liulishuo.overlord.corecourse.contract.StageProgressContract.CCVideoStudyGuideView;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.vpmodel.CCVideoStudyGuideActivityModel;

public class CCVideoStudyGuidePresenter
        extends BasePresenter<CCVideoStudyGuideView>
        implements CCVideoStudyGuidePresenterContract {
    private CCVideoStudyGuideActivityModel model;
    /**
     * Holds the task most recently built by onStageStart; each restart replaces it, and the other
     * stage callbacks and detach inspect its status.
     */
    private BaseDownloadTask downloadTask;

    public CCVideoStudyGuidePresenter(@NonNull CCVideoStudyGuideView view,
            CCVideoStudyGuideActivityModel model) {
        super(view);
        setModel(model);
    }

    public void setModel(CCVideoStudyGuideActivityModel model) {
        this.model = model;
    }

    @Override
    public void onStageStart() {
        String downloadUrl = "https://cdn.example/core_course/cc_guide_resources_v450_android.zip";
        downloadTask = FileDownloader.getImpl()
                .create(downloadUrl)
                .setListener(new FileDownloadSampleListener() {
                    // Set by blockComplete and read by completed. It is volatile, so the write is
                    // visible to the read even if the two callbacks run on different threads.
                    private volatile boolean unzipFailed;

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                            int soFarBytes,
                            int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        CoreCourseLogger.logInfo(CCVideoStudyGuidePresenter.this, "[connected]");
                        getView().showStageStars();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Float division: 512 of 2048 bytes gives 0.25. A totalBytes of 0 yields
                        // NaN or Infinity rather than throwing.
                        float percent = ((float) soFarBytes) / totalBytes;
                        CoreCourseLogger
                                .logInfo(CCVideoStudyGuidePresenter.this, "[progress] percent:%s",
                                        percent);
                        getView().setStageRatio(percent);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        super.blockComplete(task);
                        try {
                            CoreCourseLogger
                                    .logWarn(CCVideoStudyGuidePresenter.this,
                                            "[blockComplete] unzip video guide");
                            // Any unzip exception is caught, so the download still reaches
                            // completed. That callback then hides the progress instead of showing
                            // completion.
                            ZipUtils.unzipFolder(task.getTargetFilePath(), AppConstants.CC_STUDY_GUIDE_DIR);
                        } catch (Exception e) {
                            unzipFailed = true;
                            CoreCourseLogger
                                    .logException(CCVideoStudyGuidePresenter.this, e,
                                            "[clockComplete]");
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        CoreCourseLogger
                                .logInfo(CCVideoStudyGuidePresenter.this, "[completed]");
                        // A finished download with a failed unzip must not look like success, so
                        // the view only hides its progress here.
                        if (unzipFailed) {
                            getView().hideStageProgress();
                            return;
                        }
                        getView().showStageCompletion();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        CoreCourseLogger
                                .logException(CCVideoStudyGuidePresenter.this, e, "[error]");
                        getView().hideStageProgress();
                    }
                });
        downloadTask.start();
    }

    @Override
    public void onStageUpdate() {
        if (downloadTask != null && !FileDownloadStatus.isOver(downloadTask.getStatus())) {
            CoreCourseLogger
                    .logInfo(this, "[onStageUpdate] before pause download task status:%s",
                            downloadTask.getStatus());
            // The listener is cleared before pausing, so the pause and any late callbacks never
            // reach the view. That leaves this task silent until a new one is built.
            downloadTask.setListener((FileDownloadListener) null);
            downloadTask.pause();
            CoreCourseLogger
                    .logInfo(this, "[onStageUpdate] after pause download task status:%s",
                            downloadTask.getStatus());
        }
    }

    @Override
    public void onStageFinish() {
        if (downloadTask != null) {
            CoreCourseLogger
                    .logInfo(this, "[onStageFinish] download task status:%s",
                            downloadTask.getStatus());
            // Compares the raw status with -2. On a match, onStageStart builds a new task for the
            // same URL with a fresh listener and replaces downloadTask, since a task stripped by
            // onStageUpdate no longer reports anything.
            if (downloadTask.getStatus() == -2) {
                CoreCourseLogger.logInfo(this, "[onStageFinish] recreate paused task");
                onStageStart();
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (downloadTask != null) {
            downloadTask.setListener((FileDownloadListener) null);
            // super.detach runs first and the listener is removed before pausing, so no callback
            // reaches the detached view. The pause is issued by task id through the downloader and
            // only while the status counts as in progress.
            if (FileDownloadStatus.isIng(downloadTask.getStatus())) {
                FileDownloader.getImpl()
                        .pause(downloadTask.getId());
            }
        }
    }
}

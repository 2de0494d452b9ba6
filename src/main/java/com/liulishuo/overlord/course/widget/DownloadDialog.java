/*
 * Downloads a zip package for each lesson, unzips it into that lesson's package directory and
 * moves a progress bar as tasks finish, inside a dialog that back presses and outside touches
 * cannot close. startDownload enqueues one task per lesson, all sharing downloadListener, and
 * starts them together. After a task's bytes arrive, blockComplete unzips them and records any
 * failure by task id. completed then sends the task either to error, which hands its lesson to the
 * callback, or to onTaskDone, which counts it and fires onComplete once the count reaches
 * taskCount. setUms must be called before any task reports progress or the cancel button is
 * tapped.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.helper.ZipUtils;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.cache.LessonRepository;
import com.liulishuo.overlord.course.model.LessonModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDialog extends FullDialog {
    private DownloadCallback callback;
    /**
     * Number of tasks counted as finished in the current batch, not a percentage. onTaskDone
     * divides it by taskCount to set the bar.
     */
    private volatile int mProgress;
    private MagicProgressBar progressBar;
    private List<LessonModel> lessons;
    /**
     * Number of tasks enqueued by the last startDownload call. It stays zero for an empty or null
     * list.
     */
    private int taskCount;
    private Button cancelButton;
    private UmsActionHost ums;
    private String message = "";

    final FileDownloadListener downloadListener = new FileDownloadListener() {

        // Unzip failures keyed by task id. blockComplete writes them and completed consumes them,
        // and the concurrent map lets those callbacks reach it from different threads.
        private final Map<Integer, Exception> unzipErrors = new ConcurrentHashMap<>();

        @Override
        protected void pending(BaseDownloadTask task, int soFar, int total) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFar, int total) {
            // Runs on every progress callback of every task, so this event can be sent many times
            // for one download.
            ums.doUmsAction("show_course_downloading");
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            // The tag is the LessonModel attached in startDownload. Its course id, id and package
            // url locate the extraction directory.
            LessonModel lesson = (LessonModel) task.getTag();
            String dir = LessonRepository.buildPackagePath(lesson.getCourseId(), lesson.getId(), lesson.getPackageUrl());
            String zip = task.getPath();

            try {
                // Reset first so an earlier failure does not mark this task as failed.
                unzipErrors.remove(task.getId());
                // Clearing the directory first keeps files from an earlier package out of the new
                // extraction.
                FileUtil.delete(dir);
                if (!ZipUtils.unzipFolder(zip, dir)) {
                    CourseLog.INSTANCE.logDebug("DownloadDialog", "zip fail %d", task.getId());
                    unzipErrors.put(task.getId(), new Exception("unzip failed"));
                } else {
                    CourseLog.INSTANCE.logInfo("DownloadDialog", "delete zip path: %s, save to %s", zip, dir);
                    // The zip is deleted only after a successful unzip. A false return keeps it
                    // and reports the task as an error.
                    FileUtil.delete(zip);
                }
            } catch (Exception e) {
                // On an exception both the partial directory and the zip are deleted. The
                // false-return branch above keeps the zip instead.
                CourseLog.INSTANCE.logError("DownloadDialog", e, "DownloadDialog blockComplete unzip exception");
                unzipErrors.put(task.getId(), e);
                FileUtil.delete(dir);
                FileUtil.delete(zip);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            CourseLog.INSTANCE.logInfo("DownloadDialog", "download complete %d", task.getId());
            Exception unzipError = unzipErrors.remove(task.getId());
            if (unzipError != null)
                error(task, unzipError);
            else
                onTaskDone(task);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFar, int total) {
            CourseLog.INSTANCE.logInfo("DownloadDialog", "download pause %s", task.getUrl());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (callback != null) {
                callback.onError((LessonModel) task.getTag());
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A warned task is counted as finished, the same as a completed one, so mProgress can
            // still reach taskCount.
            onTaskDone(task);
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }
    };

    public DownloadDialog(Context context, int theme) {
        super(context, theme);

        // Back presses and outside touches do not close the dialog, so the user closes it with the
        // cancel button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(CourseResources.Layout2.course_download_view, null));

        progressBar = findViewById(CourseResources.Id.download_progress);

        cancelButton = findViewById(CourseResources.Id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadDialog.this.dismiss();
                ToastUtil.showResText(AppContext.getApp(), CourseResources.Strings.course_lesson_cancel_download_done);
                // pauseAll pauses every task in the FileDownloader instance, not only the ones
                // this dialog enqueued.
                FileDownloader.getImpl().pauseAll();
                ums.doUmsAction("click_cancel_download");
                ums.doUmsAction("pop_download_cancel_toast");
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Resets both counters, then for each lesson builds its zip path and enqueues a queue task
     * tagged with that lesson. The tasks wait until start(downloadListener, false) runs them. With
     * three lessons, taskCount ends at 3. A null or empty list instead sets the bar to 0 and calls
     * onComplete at once, on the caller's thread.
     */
    public void startDownload(List<LessonModel> lessons, DownloadCallback callback) {
        mProgress = 0;
        taskCount = 0;
        this.lessons = lessons;
        this.callback = callback;
        if (this.lessons != null && this.lessons.size() > 0) {
            for (final LessonModel lesson : this.lessons) {
                String zip = LessonRepository.buildZipPath(lesson.getCourseId(), lesson.getId(), lesson.getPackageUrl());
                FileDownloader.getImpl().create(lesson.getPackageUrl()).setPath(zip).setTag(lesson).setListener(downloadListener).setCallbackProgressTimes(0).asInQueueTask().enqueue();
                taskCount++;
            }
            // run the queued tasks in parallel
            FileDownloader.getImpl().start(downloadListener, false);
        } else {
            progressBar.setPercent(0);
            if (this.callback != null) this.callback.onComplete();
        }
    }

    /**
     * Moves the bar forward by one task. With taskCount 3, the first call animates the bar to 1/3,
     * about 0.33. The third call makes mProgress equal taskCount, snaps the bar to 1 and posts
     * onComplete 50 ms later through the progress bar. Any throwable on this path is reported as
     * an error for the task's lesson.
     */
    private void onTaskDone(BaseDownloadTask task) {
        try {
            this.mProgress++;
            CourseLog.INSTANCE.logInfo("DownloadDialog", "download increase progress: %d     count: %d  %d %s", mProgress, taskCount, task.getStatus(), task);
            progressBar.setSmoothPercent((float) mProgress / (float) taskCount);
            if (mProgress == taskCount) {
                progressBar.setPercent(1);
                if (callback != null)
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is checked again here because the runnable reads the
                            // field when it runs, not when it was posted.
                            if (callback != null) callback.onComplete();
                        }
                    }, 50);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError((LessonModel) task.getTag());
            }
        }
    }

    public void setUms(UmsActionHost ums) {
        this.ums = ums;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * onError receives the lesson of a failed task. onComplete signals that the batch has finished
     * or was empty.
     */
    public interface DownloadCallback {
        void onError(LessonModel model);

        void onComplete();
    }
}

/*
 * Drives one lesson download at a time through a shared instance. `startDownload` shows a progress
 * dialog, subscribes to the given `Single` for lesson content, then hands the lesson to a
 * `ResDownloader` on the computation scheduler. Downloader callbacks map byte progress onto the
 * dialog, and on completion either pass the content to the `ContentListener` or show a retry state
 * or a delete-and-retry alert. The shared fields `progress`, `downloader`, `listener` and the
 * disposables are cleared together by `reset`, which also runs when the dialog stops. Callers pair
 * `onCreate`/`onDestroy` and `onPause`/`onResume`; while paused, the final result is held and
 * delivered on resume.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.annotation.SuppressLint;
import android.view.View;

import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.dialog.DownloadDialog;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.PicturePathResolver;
import com.liulishuo.overlord.corecourse.util.ResDownloader;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责下载课程中需要的资源
 *
 */
public class LessonDownloadManager {

    /**
     * Set by `onPause`, cleared by `onResume`; while true, downloader success and error callbacks
     * are stored in `pausedRunnable` instead of acting on the activity.
     */
    private boolean paused;
    /**
     * Holds only the latest deferred result, since each deferring callback overwrites it;
     * `onResume` runs it once and clears it, and `reset` drops it.
     */
    private Runnable pausedRunnable;
    /**
     * Fraction from 0 to 1 shown by the dialog: 0.05 when the content subscription starts, 0.1
     * once content arrives, then scaled byte progress. Volatile so writes made on other threads
     * are visible to readers.
     */
    private volatile float progress;
    /**
     * True from `downloadLesson` until `reset`, including while a failed attempt waits for retry.
     */
    private volatile boolean downloading;

    /**
     * Replaced on each `downloadLesson` call; `reset` pauses it, detaches its listener and drops
     * it.
     */
    ResDownloader downloader;
    private ContentListener listener;

    /**
     * Saved when the content `Single` succeeds; `onAllReady` fills in its `resPathUtil`, and
     * delete-and-restart reuses its `pbLesson`; `reset` does not clear it.
     */
    private CCLessonContent lessonContent;
    /**
     * Weak so the long-lived singleton does not hold the dialog and its activity; it starts empty,
     * so the first show builds a dialog.
     */
    private WeakReference<DownloadDialog> dialogRef = new WeakReference<>(null);
    /**
     * Content and folder-deletion subscriptions; `reset` disposes and clears them.
     */
    private final List<Disposable> disposables = new ArrayList<>();

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    public static LessonDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * The `Single` is captured by the dialog's retry handler and subscribed again on each retry,
     * always with `reload` false from this entry point.
     */
    public void startDownload(final BaseLMFragmentActivity activity, Single<CCLessonContent> observable) {
        showAndDownload(activity, observable, false);
    }

    /**
     * The dialog is shown first so the subscription's `onStart`, which sets progress to 0.05, has
     * a dialog to refresh.
     */
    private void showAndDownload(final BaseLMFragmentActivity activity,
                                 Single<CCLessonContent> observable, boolean reload) {
        showDownloadingDialog(activity, observable, reload);
        downloadLesson(activity, observable, reload);
    }

    private void showDownloadingDialog(final BaseLMFragmentActivity activity,
                                       final Single<CCLessonContent> observable,
                                       final boolean reload) {
        if (activity == null) {
            CoreCourseLogger.logError(this, "cc[showDownloadingDialog but activity is null]");
            return;
        }
        // One dialog is reused across retries while it is showing; a new one is built when the
        // previous one was collected, cleared or is no longer showing.
        DownloadDialog dialog = dialogRef.get();
        if (dialog == null || !dialog.isShowing()) {
            dialog = DownloadDialog.create(activity)
                    .setListener(new DownloadDialog.DownloadDialogListener() {
                        @Override
                        public void onDialogStop() {
                            CoreCourseLogger.logInfo(LessonDownloadManager.class,
                                    "cc[onDialogHide]");
                            // Stopping the dialog (closed or dismissed) cancels the whole
                            // download, including the listener, so a closed dialog never
                            // delivers a lesson.
                            LessonDownloadManager.this.reset();
                        }

                        @Override
                        public void onRetryClick() {
                            showAndDownload(activity, observable, reload);
                        }
                    });
            dialogRef = new WeakReference<>(dialog);
        }
        // The strong local keeps the dialog reachable until it is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Pushes the stored progress right away, so a reused dialog shows the current value rather
        // than whatever it last displayed.
        refreshDialogProgress();
    }

    private void updateDialogProgress(int value) {
        if (dialogRef != null) {
            DownloadDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.finishProgress(value);
            }
        }
    }

    /**
     * Package-private refresh used at each stage and by byte callbacks; with no dialog showing it
     * does nothing, while `progress` itself keeps updating.
     */
    void refreshDialogProgress() {
        if (dialogRef != null) {
            DownloadDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress, true);
            }
        }
    }

    /**
     * Puts the visible dialog into its retry state; `onRetryClick` then restarts through
     * `showAndDownload` with the same `Single` and `reload` flag.
     */
    private void showDialogError() {
        if (dialogRef != null) {
            DownloadDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.showRetry();
            }
        }
    }


    private void dismissDialog() {
        if (dialogRef != null) {
            DownloadDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns the manager to idle: disposes the tracked subscriptions, pauses and detaches the
     * downloader, and drops the listener and any deferred result. The `paused` flag,
     * `lessonContent` and the dialog reference are kept.
     */
    void reset() {
        // 取消disposable
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();

        progress = 0;
        if (downloader != null) {
            downloader.pause();
            downloader.setListener(null);
            downloader = null;
        }
        downloading = false;
        // After this, `setListener` must be called again before the next download, or
        // `onUpdateSucceed` logs and does not deliver the lesson.
        listener = null;
        pausedRunnable = null;
    }

    public void onCreate() {
        FileDownloader.getImpl().bindService();
    }

    /**
     * `reset` runs first so subscriptions are cancelled and the listener dropped before the dialog
     * goes; clearing the reference makes the next show build a new dialog.
     */
    public void onDestroy() {
        reset();
        dismissDialogIfShowing();
        dialogRef.clear();
    }

    /**
     * Unlike `dismissDialog`, this calls `dismiss` whenever the referenced dialog still exists,
     * without checking `isShowing`.
     */
    private void dismissDialogIfShowing() {
        if (dialogRef != null) {
            DownloadDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shared failure path for the content `Single`, null content and downloader errors. Unzip and
     * out-of-space errors get a blocking alert offering delete-and-retry; any other error switches
     * the progress dialog to its retry state. Nothing happens when the activity is null or
     * finishing.
     */
    void onUpdateFailed(final BaseLMFragmentActivity activity, final Throwable error) {
        if (activity == null || activity.isFinishing()) {
            CoreCourseLogger.logError(this, "updateFail activity is null or destroyed");
            return;
        }
        boolean isUnzipError = error instanceof ResDownloader.UnZipException;
        boolean isNoSpaceError = error instanceof FileDownloadOutOfSpaceException;
        if (isUnzipError || isNoSpaceError) {
            // 解压失败或空间不足时，询问用户是否删除旧资源并重新下载
            FullAlertDialog dialog = FullAlertDialog.create(activity)
                    .setContentRes(CourseResources.StringRes2.download_faield_because_of_no_space)
                    .setTitleRes(CourseResources.StringRes2.unzip_failed_title)
                    .setPositiveRes(CourseResources.StringRes2.unzip_failed_positive)
                    .setNegativeRes(CourseResources.StringRes2.unzip_failed_negative)
                    .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                        @Override
                        public boolean onClick(boolean yes, View btn) {
                            if (yes) {
                                deletePreviousResourceAndRestart(activity, error);
                            } else {
                                // Declining cancels everything and closes the progress dialog,
                                // whether or not it is showing.
                                reset();
                                dismissDialogIfShowing();
                            }
                            return false;
                        }
                    });
            // Not cancelable, so the user is kept to one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            showDialogError();
        }

    }

    /**
     * 删除老的资源并重新下载
     *
     * @param activity 当前的Activity
     * @param error    抛出的错误
     */
    private void deletePreviousResourceAndRestart(final BaseLMFragmentActivity activity,
                                                  final Throwable error) {
        CoreCourseLogger.logInfo(this, "[deletePreviousResourceAndRestart]");
        if (activity == null || activity.isFinishing()) {
            CoreCourseLogger.logError(this,
                    "deletePreviousResourceAndRestart activity is null or destroyed");
            return;
        }
        // Deletes `PicturePathResolver.BASE_DIR` on the computation scheduler and continues on the
        // default one. The mapped Boolean becomes the `reload` flag and is true only for an unzip
        // failure, so an out-of-space failure downloads again with `reload` false.
        Disposable disposable = Single.just(PicturePathResolver.BASE_DIR)
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String folderPath) throws Exception {
                        FileUtil.deleteFolder(folderPath);
                        return error instanceof ResDownloader.UnZipException;
                    }
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(new ProgressObserver<Boolean>(activity, false) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Restarts the dialog's bar from 0 for the new attempt.
                        progress = 0;
                        refreshDialogProgress();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        super.onSuccess(result);
                        // Reuses the saved `lessonContent` and the current downloader, so the
                        // content `Single` is not subscribed again.
                        downloadResources(lessonContent.pbLesson, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(LessonDownloadManager.class, e, "cc[onError]");
                        // All errors are logged and only runtime exceptions go to the crash
                        // reporter; no new download is started from here.
                        if (e instanceof RuntimeException) {
                            CrashReporter2.reportCaught(e);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The listener is called before `reset` because `reset` nulls it, and the dialog closes only
     * after the lesson has been handed over.
     */
    private void onUpdateSucceed(final BaseLMFragmentActivity activity,
                                 final CCLessonContent cxt) {
        if (activity == null || activity.isFinishing()) {
            CoreCourseLogger.logError(this, "updateSucceed but activity is null or destroyed");
            return;
        }
        if (listener != null) {
            listener.onLessonReady(cxt);
        } else {
            CoreCourseLogger.logError(this, "updateSucceed but success listener is null");
        }
        reset();
        dismissDialog();
    }

    /**
     * Each call builds a fresh downloader and callback, then subscribes to the content on the
     * default scheduler; the subscription is tracked so `reset` can dispose it.
     */
    void downloadLesson(final BaseLMFragmentActivity activity, Single<CCLessonContent> observable,
                        final boolean reload) {
        if (activity == null || activity.isFinishing()) {
            CoreCourseLogger.logWarn(this,
                    "startDownload holder or activity is null or is finished");
            return;
        }

        downloading = true;
        downloader = createDownloader();
        final ResDownloader.DownloadListener2 downloadCallback = createDownloadCallback(activity);
        downloader.setListener(downloadCallback);
        Disposable disposable =
                observable.observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new DisposableSingleObserver<CCLessonContent>() {
                            @Override
                            protected void onStart() {
                                progress = 0.05f;
                                refreshDialogProgress();
                            }

                            @Override
                            public void onSuccess(CCLessonContent cxt) {
                                handleContent(cxt);
                            }

                            @Override
                            public void onError(Throwable e) {
                                CoreCourseLogger.logException(this, e, "onError");
                                onUpdateFailed(activity, e);
                            }

                            public void handleContent(CCLessonContent lessonContext) {
                                // Null content or a missing `pbLesson` goes down the same path as
                                // a download failure, which shows the retry state.
                                if (lessonContext == null || lessonContext.pbLesson == null) {
                                    onUpdateFailed(activity,
                                            new IllegalStateException("pb not exist!"));
                                    return;
                                }
                                // 保存课程内容，供资源下载完成后使用
                                lessonContent = lessonContext;
                                progress = 0.1f;
                                refreshDialogProgress();
                                downloadResources(lessonContext.pbLesson, reload);
                            }
                        });
        disposables.add(disposable);
    }

    ResDownloader createDownloader() {
        return new ResDownloader();
    }

    @SuppressLint("CheckResult")
    void downloadResources(final PbLesson.PBLesson lesson, final boolean reload) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                downloader.downloadLesson(lesson, reload);
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logDownloadError(throwable);
                    }
                });
    }

    void logDownloadError(final Throwable throwable) {
        CoreCourseLogger.logException("LessonDownloadMgr",
                throwable, "start download lesson resources error");
    }

    ResDownloader.DownloadListener2 createDownloadCallback(final BaseLMFragmentActivity activity) {
        return new ResDownloader.DownloadListener2() {
            @Override
            public void onConnected(BaseDownloadTask task) {

            }

            @Override
            public void onProgress(boolean basicResource, int soFarBytes, int totalBytes) {
                // Basic resources fill 0.1 to 0.8 of the bar, others 0.1 to 1.0. Example: 50 of
                // 200 bytes gives 0.25×0.7+0.1 = 0.275 for basic, and 0.25×0.9+0.1 = 0.325
                // otherwise.
                if (basicResource) {
                    progress = ((float) soFarBytes / totalBytes) * 0.7f + 0.1f;
                } else {
                    progress = ((float) soFarBytes / totalBytes) * 0.9f + 0.1f;
                }
                CoreCourseLogger.logInfo(LessonDownloadManager.class,
                        "cc[startDownload] soFar:%s, totalSize:%s, percent:%s",
                        soFarBytes, totalBytes, progress);
                refreshDialogProgress();
            }

            @Override
            public void onAllReady(PicturePathResolver resPathUtil) {
                CoreCourseLogger.logInfo(LessonDownloadManager.class,
                        "cc[onSuccess] paused:%B", paused);
                // The path resolver is attached before delivery, so content delivered now or on
                // resume carries it.
                lessonContent.resPathUtil = resPathUtil;
                // While paused, success is deferred, so `onLessonReady`, `reset` and the dialog
                // dismissal all wait for `onResume`.
                if (paused) {
                    pausedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onUpdateSucceed(activity, lessonContent);
                        }
                    };
                } else {
                    onUpdateSucceed(activity, lessonContent);
                }
            }

            @Override
            public void onError(BaseDownloadTask task, final Throwable e) {
                CoreCourseLogger.logException(LessonDownloadManager.class,
                        e, "cc[onFailed] paused:%B", paused);
                // Errors are deferred the same way; a deferred error replaces a deferred success,
                // and the reverse also holds.
                if (paused) {
                    pausedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onUpdateFailed(activity, e);
                        }
                    };
                } else {
                    onUpdateFailed(activity, e);
                }
            }

            @Override
            public void onUnzipStart() {
                // While the zip is unpacked the dialog's bar runs to full over a fixed 5000 ms;
                // the stored progress is left unchanged.
                updateDialogProgress(5000);
            }
        };
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Runs at most one deferred result; the handlers it calls still return early if the activity
     * is null or finishing by then.
     */
    public void onResume() {
        paused = false;
        CoreCourseLogger.logInfo(this, "cc[onResume] pausedRunnable is null:%B",
                pausedRunnable == null);
        if (pausedRunnable != null) {
            pausedRunnable.run();
            pausedRunnable = null;
        }
    }

    public interface ContentListener {
        void onLessonReady(CCLessonContent cxt);
    }

    /**
     * Initialized on the first `getInstance` call, creating the one shared manager.
     */
    static final class SingletonHolder {

        static LessonDownloadManager instance = new LessonDownloadManager();
    }
}

/*
 * Downloads lesson, placement-test or level-test resources in one of two modes, reporting
 * progress, readiness, unzip start and errors through DownloadListener2. In zip mode a single
 * archive goes to the resolver's zip path, is unpacked into PicturePathResolver.BASE_DIR, and the
 * local copy is then deleted. In batch mode one task per picture, audio, video and scorer URL runs
 * in a parallel queue, and the queue finishes when the count of finished tasks reaches totalCount.
 * Every public entry point first resets the shared mode flags and counters. All tasks share one
 * FileDownloadListener, so a single pause call stops whatever is running.
 */
package com.liulishuo.overlord.corecourse.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.helper.ZipUtils;
import com.liulishuo.lingodarwin.center.util.FileNameEncoder;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.PbLesson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ResDownloader {
    /**
     * Bound to the main looper, so unzip-start notices, the unzipping flag and the empty-batch
     * completion all run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile DownloadListener2 listener;
    private volatile int totalCount;
    /**
     * Tasks finished in the current batch, counting both completed and warn callbacks; compared
     * against totalCount.
     */
    private volatile int progress;
    private volatile int zipLength = 0;
    /**
     * Picks the branch inside the shared callbacks: zip mode reports byte progress and unzips, and
     * batch mode counts finished files.
     */
    private volatile boolean zipMode;
    private volatile boolean ptMode = false;
    private volatile int pictureScale = 1;
    private volatile PicturePathResolver resPathUtil;
    /**
     * This flag is not volatile, and it is reset by every entry point except the zip path of
     * downloadLesson.
     */
    private boolean errorHandled = false;

    private static class DirtyFileException extends IllegalStateException {
        String mUrl;
        String mCorrectEtag;
        String mFileEtag;

        DirtyFileException(String url, String correctEtag, String fileEtag) {
            super(String.format("There is a dirty file downloading through %s and the fileEtag[%s] doesn't equal to correctEtag[%s]", url, fileEtag, correctEtag));
            this.mUrl = url;
            this.mCorrectEtag = correctEtag;
            this.mFileEtag = fileEtag;
        }
    }

    /**
     * One instance serves every task this class creates, which lets pause(downloadListener) stop
     * the whole zip or batch at once.
     */
    private final FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                                  int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            if (listener != null) {
                listener.onConnected(task);
            }
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            super.retry(task, ex, retryingTimes, soFarBytes);
            CoreCourseLogger.logError(ResDownloader.class, "download retry, url: %s",
                    task.getUrl());
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Batch queues disable progress callbacks, so byte progress is reported only for the
            // zip; batch progress comes from onSingleDone with isZip false.
            if (zipMode && listener != null) {
                listener.onProgress(true, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            if(zipMode){
                onZipDownloadDone();
            } else {
                onSingleDone(task);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            CoreCourseLogger.logException(ResDownloader.this, e, "error with the url:%s", task.getUrl());
            // Dirty-file failures are also sent to UmsTracker as a qetag_inspection action,
            // carrying the URL, both etags and whether placement-test mode was active.
            if(e instanceof DirtyFileException) {
                DirtyFileException dirtyFileException = (DirtyFileException)e;
                HashMap<String, String> properties = new HashMap<>();
                properties.put("pt", ptMode ? "1" : "0");
                properties.put("url", dirtyFileException.mUrl);
                properties.put("correctEtag", dirtyFileException.mCorrectEtag);
                properties.put("fileEtag", dirtyFileException.mFileEtag);
                UmsTracker.trackAction("qetag_inspection", properties);
            }

            // An unzip failure in zip mode goes straight to the listener. Every other error passes
            // through errorHandled, so in a parallel batch only the first failure pauses the tasks
            // and calls onError.
            if (zipMode && e instanceof UnZipException && listener != null) {
                listener.onError(task, e);
            } else {
                if (errorHandled) {
                    CoreCourseLogger.logError(ResDownloader.this,
                            "error has handled, just ignore");
                } else {
                    errorHandled = true;
                    handleFailure(task, e);
                }
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            CoreCourseLogger.logError(ResDownloader.class, "warn with the %s", task.getUrl());
            // In batch mode a warn callback also counts as a finished task; otherwise progress
            // could never reach totalCount.
            if(!zipMode){
                onSingleDone(task);
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            super.blockComplete(task);
            // Unzipping happens here, before completed is delivered, so onAllReady in
            // onZipDownloadDone only follows a successful unpack.
            if(zipMode){
                unzipAsset(task);
            }
        }
    };
    /**
     * Written only on the main thread: set when unzip starts and cleared after it ends.
     */
    private boolean unzipping;


    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }


    /**
     * Example: with totalCount 5, the fifth completed or warn callback sends onProgress(false, 5,
     * 5) and then onAllReady.
     */
    private void onSingleDone(BaseDownloadTask task) {
        try {
            progress++;
            CoreCourseLogger.logInfo(this, "cc[stepIncrease] progress: %d count: %d", progress,
                    totalCount);
            if (listener != null) {
                listener.onProgress(false, progress, totalCount);
            }
            if (progress == totalCount) {
                onSeparateDownloadsDone();
            }
        } catch (Throwable e) {
            // A throwing listener callback is turned into a download failure, which pauses the
            // remaining tasks.
            handleFailure(task, e);
        }
    }

    /**
     * Pauses every task on the shared listener before telling the caller, so sibling tasks stop
     * instead of reporting on their own.
     */
    private void handleFailure(BaseDownloadTask task, Throwable e) {
        CoreCourseLogger.logMessage(this, "cc[handleFailDownload] download url %s", task.getUrl());
        FileDownloader.getImpl().pause(getDownloadListener());
        if (listener != null) {
            listener.onError(task, e);
        }
    }

    private FileDownloadListener getDownloadListener() {
        return downloadListener;
    }

    // download and unzip
    public void downloadLesson(PbLesson.PBLesson lesson, boolean skipZip) {
        // The resolver must be set before needDownloadZip, which counts local files through it,
        // and before any task paths are built.
        resPathUtil = new PicturePathResolver(lesson);
        String zipUrl = lesson.getAssetsZipUrl();
        if (TextUtils.isEmpty(zipUrl)) {
            zipMode = false;
            CoreCourseLogger.logError(this, "cc[downloadLessonRes] zipUrl is empty!");
        } else {
            // Zip is used only when a zip URL exists, the caller allows it, and enough files are
            // missing locally.
            zipMode = !skipZip && needDownloadZip(lesson);
        }
        ptMode = false;
        zipLength = 0;
        progress = 0;
        if (zipMode) {
            startZipDownload(zipUrl);
        } else {
            errorHandled = false;
            downloadLessonAssets(lesson);
        }
    }

    private void downloadLessonAssets(PbLesson.PBLesson lesson) {
        downloadAssets(Collections.singletonList(lesson.getAssets()));
    }

    private boolean needDownloadZip(PbLesson.PBLesson lesson) {
        CoreCourseLogger.logWarn(this, "dz[needDownloadAssetZip start]");
        Pair<Integer, Integer> pair = LessonResourceChecker.countLocalResFiles(lesson, resPathUtil);
        int missNum = pair.first;
        int totalNum = pair.second;
        // Example: 20 missing and 100 counted gives 20 / 120 ≈ 0.17 and at least 10 missing, so
        // the zip is downloaded. With 5 missing the files are fetched one by one. If both counts
        // are 0 the float division gives NaN, the first test fails, and missNum < 10 still picks
        // per-file.
        double rate = (float) missNum / (float) (missNum + totalNum);
        if (rate <= 0.1 || missNum < 10) { // at most 10% or fewer than 10 files missing
            CoreCourseLogger.logWarn(this, "cc[needDownloadAssetZip download 1 by 1]");
            return false;
        } else {
            CoreCourseLogger.logWarn(this, "cc[needDownloadAssetZip download zip]");
            return true;
        }
    }

    private void startZipDownload(String zipUrl) {
        String path = resPathUtil.getZipPath();
        FileDownloader.getImpl()
                .create(zipUrl)
                .setPath(path)
                .setCallbackProgressTimes(60)
                .setListener(getDownloadListener())
                .start();
        CoreCourseLogger.logInfo(this, "start download, zip url: %s, path: %s", zipUrl, path);
    }
    //zip download end

    public void downloadPtRes(List<PbLesson.PBAsset> assets) {
        CoreCourseLogger.logInfo(this, "cc[downloadPTRes]");
        resPathUtil = new PicturePathResolver(assets);
        // Recorded only so dirty-file tracking can tag placement-test downloads.
        ptMode = true;
        zipMode = false;
        errorHandled = false;
        zipLength = 0;
        progress = 0;
        downloadAssets(assets);
    }

    /**
     * An empty zip url falls back to per-file download, with zipMode cleared.
     */
    public void downloadPtResWithZip(List<PbLesson.PBAsset> assets, String zipUrl) {
        if (TextUtils.isEmpty(zipUrl)) {
            downloadPtRes(assets);
            return;
        }
        CoreCourseLogger.logInfo(this, "cc[downloadPTRes] zip", zipUrl);
        resPathUtil = new PicturePathResolver(assets);
        ptMode = true;
        zipLength = 0;
        progress = 0;
        zipMode = true;
        errorHandled = false;
        startZipDownload(zipUrl);
    }

    public void downloadLevelTestRes(PbLesson.PBAsset asset) {
        CoreCourseLogger.logInfo(this, "cc[downloadLevelTestRes]");
        zipLength = 0;
        progress = 0;
        resPathUtil = new PicturePathResolver(asset);
        zipMode = false;
        errorHandled = false;
        downloadAssets(Collections.singletonList(asset));
    }

    private void downloadAssets(List<PbLesson.PBAsset> assets) {
        List<BaseDownloadTask> taskList = new ArrayList<>();
        for (int i = 0; i < assets.size(); i++) {
            PbLesson.PBAsset asset = assets.get(i);
            taskList.addAll(buildTasks(asset));
        }
        startBatchDownload(taskList);
    }

    private void startBatchDownload(List<BaseDownloadTask> taskList) {
        // Set before the queue starts, so onSingleDone always compares against this batch's size.
        totalCount = taskList.size();
        if (totalCount > 0) {
            new FileDownloadQueueSet(getDownloadListener())
                    .disableCallbackProgressTimes()
                    .downloadTogether(taskList)
                    .start();
        } else {
            // With nothing to download, readiness is posted rather than called inline, so
            // onAllReady arrives after the caller's download call has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSeparateDownloadsDone();
                }
            });
        }
    }

    /**
     * Builds tasks only for entries with a non-empty URL. Each task's path comes from the resolver
     * using the entry's filename, so the resolver decides where the files land.
     */
    private List<BaseDownloadTask> buildTasks(PbLesson.PBAsset asset) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int j = 0; j < asset.getPicturesCount(); j++) {
            PbLesson.PBPicture pic = asset.getPicturesList().get(j);
            String picPath = resPathUtil.getPictureFilePath(pic.getFilename());
            if (!TextUtils.isEmpty(pic.getUrl())) {
                tasks.add(FileDownloader.getImpl()
                        .create(pictureUrlWithScale(pic))
                        .setPath(picPath));
            }
        }

        for (int j = 0; j < asset.getAudiosCount(); j++) {
            PbLesson.PBAudio au = asset.getAudiosList().get(j);
            String audioPath = resPathUtil.getAudioFilePath(au.getFilename());
            if (!TextUtils.isEmpty(au.getUrl())) {
                tasks.add(FileDownloader.getImpl()
                        .create(au.getUrl())
                        .setPath(audioPath));
            }
            // Each audio can bring a second file, its scorer, stored through the scorer path even
            // though it hangs off an audio entry.
            String scorerPath = resPathUtil.getScorerFilePath(au.getScorerFilename());
            if (!TextUtils.isEmpty(au.getScorerUrl())) {
                tasks.add(FileDownloader.getImpl()
                        .create(au.getScorerUrl())
                        .setPath(scorerPath));
            }
        }

        for (int j = 0; j < asset.getVideosCount(); j++) {
            PbLesson.PBVideo vd = asset.getVideos(j);
            String videoPath = resPathUtil.getVideoFilePath(vd.getFilename());
            if (!TextUtils.isEmpty(vd.getUrl())) {
                tasks.add(FileDownloader.getImpl()
                        .create(vd.getUrl())
                        .setPath(videoPath));
            }

            // Video scorers are separate downloads, each saved under the scorer path for its own
            // filename.
            for (int k = 0; k < vd.getScorersCount(); k++) {
                PbLesson.PBScorer scorer = vd.getScorers(k);
                String scorerFile = scorer.getFilename();
                String scorerFilePath = resPathUtil.getScorerFilePath(scorerFile);
                String scorerUrl = scorer.getUrl();
                if (!TextUtils.isEmpty(scorerUrl)) {
                    tasks.add(FileDownloader.getImpl()
                            .create(scorerUrl)
                            .setPath(scorerFilePath));
                }
            }
        }

        return tasks;
    }

    @NonNull
    private String pictureUrlWithScale(PbLesson.PBPicture pic) {
        String url = pic.getUrl();
        // Only PNG URLs get a scale suffix; with pictureScale 1, ".../a.png" becomes
        // ".../a.png@1x", while other formats pass through unchanged.
        if (url.toLowerCase().endsWith(".png")) {
            url = String.format(Locale.ENGLISH, "%s@%dx", url, pictureScale);
        }
        return url;
    }

    private void onSeparateDownloadsDone() {
        CoreCourseLogger.logInfo(this, "download separate successful, total size is %d", totalCount);
        if (listener != null) { // listener may be null, avoid crash
            listener.onAllReady(resPathUtil);
        }
    }


    // unzip zip file
    private void unzipAsset(BaseDownloadTask task) {
        CoreCourseLogger.logInfo(this, "cc[unZip] start unZip asset, total size is %d", zipLength);
        // Posted to the main thread because this method runs on a download callback, not on the UI
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                unzipping = true;
                if (listener != null) {
                    listener.onUnzipStart();
                }
            }
        });
        zipLength = task.getTotalBytes();
        String path = resPathUtil.getZipPath();
        File file = new File(path);
        try {
            // The archive is deleted only after a successful unpack.
            ZipUtils.unzipFolder(path, PicturePathResolver.BASE_DIR);
            new File(resPathUtil.getZipPath()).delete();
            CoreCourseLogger.logInfo(this, "cc[unZip] success");
        } catch (Exception e) {
            String msg = String.format(Locale.getDefault(), "unzip filed resPath[%s] taskPath[%s] targetRootPath[%s]url[%s] content-length[%d] file-length[%d] sofar-byte[%d] resMd5[%s]",
                    resPathUtil.getZipPath(),
                    task.getPath(),
                    PicturePathResolver.BASE_DIR,
                    task.getUrl(),
                    task.getTotalBytes(),
                    file.length(),
                    task.getSoFarBytes(),
                    FileNameEncoder.getFileMd5(resPathUtil.getZipPath()));
            CoreCourseLogger.logException(this, e, "cc[unZip] failed:  %s", msg);
            // A failed archive is removed, so the next attempt downloads it again rather than
            // reusing the bad file.
            if (file.exists()) {
                file.delete();
            }
            UnZipException reported = new UnZipException(e, msg);
            CrashReporter2.reportCaught(reported);
            // Rethrown so the download fails; the error callback then passes this UnZipException
            // straight to the listener in zip mode.
            throw reported;
        } finally {
            // Runs after success or failure; posted, so on the main thread it always follows the
            // matching unzipping = true.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unzipping = false;
                }
            });
        }
    }

    /**
     * Public so callers can tell an unpack failure apart from a network failure in onError.
     */
    public static class UnZipException extends IllegalStateException {
        UnZipException(Throwable cause, String message) {
            super(message, cause);
        }
    }

    private void onZipDownloadDone() {
        CoreCourseLogger.logInfo(this, "cc[downloadZipSuccessful]");
        if (listener != null) { // listener may be null, avoid crash
            listener.onAllReady(resPathUtil);
        }
    }

    /**
     * Stops every task on the shared listener, whether a zip or a batch is running.
     */
    public void pause() {
        FileDownloader.getImpl().pause(getDownloadListener());
    }

    /**
     * onProgress carries bytes when isZip is true and finished-file counts when it is false.
     */
    public interface DownloadListener2 {
        void onConnected(BaseDownloadTask task);

        void onProgress(boolean isZip, int current, int total);

        void onAllReady(PicturePathResolver resPath);

        void onUnzipStart();

        void onError(BaseDownloadTask task, Throwable e);
    }

}

// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader, not to be used): one url to
// download into a file. start() runs it over OkHttp on FileDownloader's threads, writing into "<path>.temp"
// (kept on pause, so the next start goes on with a Range request) and renaming it once complete.
package com.liulishuo.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FileDownloader downloader;
    private final String url;
    private volatile String path;
    private volatile FileDownloadListener listener;
    private volatile Object tag;
    private volatile int callbackProgressTimes = 100;
    private volatile int autoRetryTimes;
    private volatile byte status = FileDownloadStatus.INVALID_STATUS;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile boolean pausing;
    private volatile Call call;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public FileDownloadListener getListener() {
        return listener;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** How many progress calls a whole download makes; 0 makes none. */
    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    /** How often a failed download is tried again before error. */
    public BaseDownloadTask setAutoRetryTimes(int times) {
        this.autoRetryTimes = times;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** The file path; without setPath a file named after the url in the downloader's folder. */
    public String getPath() {
        String p = path;
        if (p == null) {
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = Integer.toHexString(url.hashCode());
            }
            p = new File(downloader.defaultDir(), name).getAbsolutePath();
            path = p;
        }
        return p;
    }

    public String getTargetFilePath() {
        // Same as getPath here, since this stub has no folder mode; in the library, setPath(path,
        // true) makes the path a folder and the target file a name inside it.
        return getPath();
    }

    /** The same url and path always give the same id. */
    public int getId() {
        // Ids here are String.hashCode of the url, a newline and the path, so they do not match
        // the ids the library generates (from an MD5 of url and path) for the same task.
        return (url + "\n" + getPath()).hashCode();
    }

    public byte getStatus() {
        return status;
    }

    public int getSoFarBytes() {
        return (int) Math.min(Integer.MAX_VALUE, soFarBytes);
    }

    public int getTotalBytes() {
        return (int) Math.min(Integer.MAX_VALUE, totalBytes);
    }

    public InQueueTask asInQueueTask() {
        return new InQueueTask(this);
    }

    /** Starts the download at once; returns the task id. */
    public int start() {
        downloader.launch(this);
        return getId();
    }

    /** Stops a pending or running download; the part written stays for the next start. */
    public boolean pause() {
        if (!FileDownloadStatus.isIng(status)) {
            return false;
        }
        pausing = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        return true;
    }

    boolean isRunning() {
        return FileDownloadStatus.isIng(status);
    }

    /** Marks the task pending and tells its listener; called when it is handed to a thread. */
    void markPending() {
        pausing = false;
        status = FileDownloadStatus.pending;
        post(l -> l.pending(this, getSoFarBytes(), getTotalBytes()));
    }

    void warnBusy() {
        status = FileDownloadStatus.warn;
        post(l -> l.warn(this));
    }

    /** The download itself, on a FileDownloader thread. */
    void run() {
        int attempt = 0;
        while (true) {
            try {
                if (pausing) {
                    finishPaused();
                    return;
                }
                if (download(attempt)) {
                    status = FileDownloadStatus.blockComplete;
                    FileDownloadListener l = listener;
                    if (l != null) {
                        try {
                            l.blockComplete(this);
                        } catch (Throwable t) {
                            finishError(t);
                            return;
                        }
                    }
                    status = FileDownloadStatus.completed;
                    downloader.finished(this);
                    post(x -> x.completed(this));
                } else {
                    finishPaused();
                }
                return;
            } catch (Throwable t) {
                if (pausing) {
                    finishPaused();
                    return;
                }
                if (attempt < autoRetryTimes && !(t instanceof FileDownloadOutOfSpaceException)) {
                    attempt++;
                    status = FileDownloadStatus.retry;
                    final int times = attempt;
                    post(l -> l.retry(this, t, times, getSoFarBytes()));
                    continue;
                }
                finishError(t);
                return;
            }
        }
    }

    private void finishPaused() {
        status = FileDownloadStatus.paused;
        downloader.finished(this);
        post(l -> l.paused(this, getSoFarBytes(), getTotalBytes()));
    }

    private void finishError(Throwable t) {
        status = FileDownloadStatus.error;
        downloader.finished(this);
        post(l -> l.error(this, t));
    }

    /** true when the file is complete, false when paused on the way. */
    private boolean download(int attempt) throws IOException {
        File target = new File(getPath());
        File temp = new File(target.getPath() + ".temp");
        File parent = target.getAbsoluteFile().getParentFile();
        // Tasks of one folder may make it at once: the one whose mkdirs loses finds it made.
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create folder " + parent);
        }
        long offset = temp.isFile() ? temp.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        status = FileDownloadStatus.started;
        call = downloader.client().newCall(request.build());
        if (pausing) {
            return false;
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            boolean isContinue = offset > 0 && response.code() == 206;
            if (!isContinue) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body == null ? -1 : body.contentLength();
            soFarBytes = offset;
            totalBytes = length < 0 ? -1 : offset + length;
            status = FileDownloadStatus.connected;
            final String etag = response.header("ETag");
            final boolean resumed = isContinue;
            post(l -> l.connected(this, etag, resumed, getSoFarBytes(), getTotalBytes()));
            status = FileDownloadStatus.progress;
            if (body != null && !write(body.byteStream(), temp, isContinue)) {
                return false;
            }
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        return true;
    }

    private boolean write(InputStream in, File temp, boolean append) throws IOException {
        int times = callbackProgressTimes;
        long step = times <= 0 || totalBytes <= 0 ? Long.MAX_VALUE : Math.max(1, totalBytes / times);
        long nextReport = soFarBytes + step;
        byte[] buffer = new byte[16 * 1024];
        try (FileOutputStream out = new FileOutputStream(temp, append)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (pausing) {
                    return false;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    long free = temp.getAbsoluteFile().getParentFile().getUsableSpace();
                    if (free < n) {
                        throw new FileDownloadOutOfSpaceException(free, e);
                    }
                    throw e;
                }
                soFarBytes += n;
                if (soFarBytes >= nextReport) {
                    nextReport = soFarBytes + step;
                    final int done = getSoFarBytes();
                    final int total = getTotalBytes();
                    post(l -> l.progress(this, done, total));
                }
            }
        }
        return true;
    }

    interface Event {
        void send(FileDownloadListener listener);
    }

    /** Listener calls run on the main thread, in order. */
    private void post(Event event) {
        MAIN.post(() -> {
            FileDownloadListener l = listener;
            if (l != null) {
                event.send(l);
            }
        });
    }

    @Override
    public String toString() {
        return "BaseDownloadTask{id=" + getId() + ", url=" + url + ", path=" + path + ", status=" + status + "}";
    }

    /** A task waiting for FileDownloader.start(listener, isSerial). */
    public static class InQueueTask {
        private final BaseDownloadTask task;

        InQueueTask(BaseDownloadTask task) {
            this.task = task;
        }

        public int enqueue() {
            task.downloader.addToQueue(task);
            return task.getId();
        }
    }
}

// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): one run of a task.
// It fetches the url over OkHttp (going on from a breakpoint with a Range request when the file matches it),
// writes the file and calls the task's listener at each step.
package com.liulishuo.okdownload.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadCall implements Runnable, Comparable<DownloadCall> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern DISPOSITION = Pattern.compile("filename\\*?=\\s*\"?(?:UTF-8'')?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);

    private final DownloadTask task;
    private final OkDownload okDownload;
    private final long sequence;
    private volatile boolean canceled;
    private volatile Call httpCall;

    public DownloadCall(DownloadTask task, OkDownload okDownload, long sequence) {
        this.task = task;
        this.okDownload = okDownload;
        this.sequence = sequence;
    }

    public DownloadTask task() {
        return task;
    }

    public void cancel() {
        canceled = true;
        Call call = httpCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public int compareTo(DownloadCall other) {
        if (task.getPriority() != other.task.getPriority()) {
            return other.task.getPriority() > task.getPriority() ? 1 : -1;
        }
        return Long.compare(sequence, other.sequence);
    }

    @Override
    public void run() {
        EndCause cause;
        Exception realCause = null;
        DownloadStore store = okDownload.breakpointStore();
        try {
            dispatch(l -> l.taskStart(task));
            if (canceled) {
                cause = EndCause.CANCELED;
            } else {
                cause = download(store);
            }
        } catch (Exception e) {
            if (canceled) {
                cause = EndCause.CANCELED;
            } else {
                cause = EndCause.ERROR;
                realCause = e;
            }
        }
        store.onTaskEnd(task.getId(), cause, realCause);
        okDownload.finished(this);
        dispatchEnd(task, cause, realCause);
    }

    private EndCause download(DownloadStore store) throws IOException {
        File known = task.getFile();
        BreakpointInfo info = store.nN(task.getId());
        if (task.isPassIfAlreadyCompleted() && known != null && known.isFile() && info == null) {
            return EndCause.COMPLETED;
        }
        long offset = 0;
        if (info != null) {
            if (known == null || !known.isFile()) {
                final BreakpointInfo dirty = info;
                dispatch(l -> l.downloadFromBeginning(task, dirty, ResumeFailedCause.FILE_NOT_EXIST));
            } else if (known.length() != info.getTotalOffset() || info.getTotalOffset() <= 0) {
                final BreakpointInfo dirty = info;
                dispatch(l -> l.downloadFromBeginning(task, dirty, ResumeFailedCause.INFO_DIRTY));
            } else {
                offset = info.getTotalOffset();
                final BreakpointInfo resumed = info;
                dispatch(l -> l.downloadFromBreakpoint(task, resumed));
            }
        } else {
            info = store.createAndInsert(task);
        }
        store.onTaskStart(task.getId());

        Request.Builder request = new Request.Builder().url(task.getUrl());
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Request built = request.build();
        final Map<String, List<String>> requestHeaders = built.headers().toMultimap();
        // In this stub the trial events report the same request that then downloads, while the
        // library sends a separate trial connection first to learn the length and whether a resume
        // is possible.
        dispatch(l -> l.connectTrialStart(task, requestHeaders));
        // This stub fetches everything over one connection as block 0, while the library may split
        // a large file into several blocks fetched at once.
        dispatch(l -> l.connectStart(task, 0, requestHeaders));
        httpCall = okDownload.connectionFactory().client().newCall(built);
        if (canceled) {
            return EndCause.CANCELED;
        }
        try (Response response = httpCall.execute()) {
            final int code = response.code();
            final Map<String, List<String>> responseHeaders = response.headers().toMultimap();
            dispatch(l -> l.connectTrialEnd(task, code, responseHeaders));
            dispatch(l -> l.connectEnd(task, 0, code, responseHeaders));
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            if (offset > 0 && code != 206) {
                offset = 0;
                final BreakpointInfo dirty = info;
                dispatch(l -> l.downloadFromBeginning(task, dirty, ResumeFailedCause.RESPONSE_NOT_RESUMABLE));
            }
            if (task.getFilename() == null) {
                String name = responseFilename(response);
                task.setResponseFilename(name);
                if (store instanceof BreakpointStoreOnCache) {
                    ((BreakpointStoreOnCache) store).putResponseFilename(task.getUrl(), name);
                }
            }
            File file = task.getFile();
            File parent = file.getParentFile();
            // Two tasks may make the same folder at once: the one whose mkdirs loses finds it made.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("cannot create folder " + parent);
            }
            ResponseBody body = response.body();
            final long contentLength = body == null ? -1 : body.contentLength();
            info.setTotalOffset(offset);
            info.setTotalLength(contentLength < 0 ? -1 : offset + contentLength);
            store.update(info);
            dispatch(l -> l.fetchStart(task, 0, contentLength));
            if (body != null) {
                if (!fetch(body.byteStream(), file, offset > 0, info, store)) {
                    return EndCause.CANCELED;
                }
            }
            dispatch(l -> l.fetchEnd(task, 0, contentLength));
            store.nQ(task.getId());
            return EndCause.COMPLETED;
        } catch (InterruptedIOException e) {
            if (canceled) {
                return EndCause.CANCELED;
            }
            throw e;
        }
    }

    /** Writes the body; false when canceled on the way. */
    private boolean fetch(InputStream in, File file, boolean append, BreakpointInfo info, DownloadStore store)
            throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long pending = 0;
        long lastCall = SystemClock.uptimeMillis();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                info.setTotalOffset(info.getTotalOffset() + n);
                pending += n;
                if (canceled) {
                    out.flush();
                    store.onSyncToFilesystemSuccess(info, 0, pending);
                    flushProgress(pending);
                    return false;
                }
                long now = SystemClock.uptimeMillis();
                if (now - lastCall >= task.getMinIntervalMillisCallbackProcess()) {
                    out.flush();
                    store.onSyncToFilesystemSuccess(info, 0, pending);
                    flushProgress(pending);
                    pending = 0;
                    lastCall = now;
                }
            }
            out.flush();
        }
        store.onSyncToFilesystemSuccess(info, 0, pending);
        flushProgress(pending);
        return true;
    }

    private void flushProgress(final long bytes) {
        if (bytes > 0) {
            dispatch(l -> l.fetchProgress(task, 0, bytes));
        }
    }

    private String responseFilename(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher m = DISPOSITION.matcher(disposition);
            if (m.find()) {
                return new File(m.group(1).trim()).getName();
            }
        }
        String last = Uri.parse(task.getUrl()).getLastPathSegment();
        if (last == null || last.isEmpty()) {
            last = String.valueOf(Math.abs(task.getUrl().hashCode()));
        }
        return last;
    }

    interface Event {
        void send(DownloadListener listener);
    }

    private void dispatch(Event event) {
        dispatch(task, event);
    }

    private static void dispatch(final DownloadTask task, final Event event) {
        if (task.isAutoCallbackToUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> {
                DownloadListener listener = task.getListener();
                if (listener != null) {
                    event.send(listener);
                }
            });
        } else {
            DownloadListener listener = task.getListener();
            if (listener != null) {
                event.send(listener);
            }
        }
    }

    /** Reports the end of a task, on the thread its callbacks go to. */
    public static void dispatchEnd(DownloadTask task, EndCause cause, Exception realCause) {
        dispatch(task, l -> l.taskEnd(task, cause, realCause));
    }
}

// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): a listener that
// folds a task's events into start, retry, connected, progress (bytes so far of the whole) and end.
package com.liulishuo.okdownload.core.listener;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DownloadListener1 implements DownloadListener {
    private final Map<Integer, Listener1Assist.Listener1Model> models = new ConcurrentHashMap<>();

    public abstract void taskStart(DownloadTask task, Listener1Assist.Listener1Model model);

    public abstract void retry(DownloadTask task, ResumeFailedCause cause);

    public abstract void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    public abstract void progress(DownloadTask task, long currentOffset, long totalLength);

    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                                 Listener1Assist.Listener1Model model);

    private Listener1Assist.Listener1Model model(DownloadTask task) {
        Listener1Assist.Listener1Model model = models.get(task.getId());
        if (model == null) {
            model = new Listener1Assist.Listener1Model(task.getId());
            models.put(task.getId(), model);
        }
        return model;
    }

    @Override
    public final void taskStart(DownloadTask task) {
        Listener1Assist.Listener1Model model = new Listener1Assist.Listener1Model(task.getId());
        models.put(task.getId(), model);
        taskStart(task, model);
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    /**
     * This stub reports retry every time a task starts from the beginning, while okdownload calls
     * retry only when a download of the task had already begun.
     */
    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        model(task).connected(1, 0, -1);
        retry(task, cause);
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        model(task).connected(1, info.getTotalOffset(), info.getTotalLength());
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    /**
     * Here connected fires at every fetchStart with a block count fixed at 1, while okdownload
     * reports it once, at the first connectEnd, with the breakpoint's block count.
     */
    @Override
    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
        Listener1Assist.Listener1Model model = model(task);
        long offset = model.getCurrentOffset();
        model.connected(1, offset, contentLength < 0 ? -1 : offset + contentLength);
        connected(task, 1, offset, model.getTotalLength());
    }

    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        Listener1Assist.Listener1Model model = model(task);
        progress(task, model.increase(increaseBytes), model.getTotalLength());
    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        Listener1Assist.Listener1Model model = models.remove(task.getId());
        if (model == null) {
            model = new Listener1Assist.Listener1Model(task.getId());
        }
        taskEnd(task, cause, realCause, model);
    }
}

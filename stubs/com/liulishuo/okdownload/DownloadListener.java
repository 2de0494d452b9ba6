// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): every event of a
// task's download, in the order they happen.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public interface DownloadListener {
    void taskStart(DownloadTask task);

    /** Before the request goes out. */
    void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields);

    /** After the first response arrived. */
    void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields);

    /** An earlier breakpoint could not be used. */
    void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause);

    /** The download goes on from an earlier breakpoint. */
    void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info);

    void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    /** contentLength is what this response carries, -1 when unknown. */
    void fetchStart(DownloadTask task, int blockIndex, long contentLength);

    /** increaseBytes were written since the last call. */
    void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes);

    void fetchEnd(DownloadTask task, int blockIndex, long contentLength);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}

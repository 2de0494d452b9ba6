// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): where task ids and
// breakpoints are kept. nN..nR keep the obfuscated names the app's DelegatingBreakpointStore overrides.
package com.liulishuo.okdownload.core.breakpoint;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownloadStore {
    /** The same url, folder and file name always get the same id. */
    int findOrCreateId(DownloadTask task);

    /** The breakpoint of an unfinished task, or null. */
    BreakpointInfo nN(int id);

    /** The breakpoint kept for a task even after it completed, or null. */
    BreakpointInfo nO(int id);

    BreakpointInfo createAndInsert(DownloadTask task);

    /** Another task's breakpoint for the same url and file, to reuse when this one is dirty; or null. */
    BreakpointInfo findAnotherInfoFromCompare(DownloadTask task, BreakpointInfo ifDirty);

    boolean update(BreakpointInfo info);

    void onSyncToFilesystemSuccess(BreakpointInfo info, int blockIndex, long increaseLength);

    void onTaskStart(int id);

    void onTaskEnd(int id, EndCause cause, Exception realCause);

    void remove(int id);

    /** The file name a response gave for this url, if any. */
    String getResponseFilename(String url);

    boolean isOnlyMemoryCache();

    /** Marks the task's file as being written. */
    boolean nP(int id);

    /** Marks the task's file as consistent with its breakpoint again. */
    boolean nQ(int id);

    /** Whether the task's file is marked as being written. */
    boolean nR(int id);
}

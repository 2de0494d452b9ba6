// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): the default store,
// kept in memory for the life of the process.
package com.liulishuo.okdownload.core.breakpoint;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BreakpointStoreOnCache implements DownloadStore {
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<Integer, BreakpointInfo> unfinished = new HashMap<>();
    private final Map<Integer, BreakpointInfo> all = new HashMap<>();
    private final Map<String, String> responseFilenames = new HashMap<>();
    private final Set<Integer> dirty = new HashSet<>();
    private int nextId = 1;

    static String key(DownloadTask task) {
        return task.getUrl() + "\n" + task.getParentFile().getAbsolutePath() + "\n"
                + (task.isFilenameFromResponse() ? "" : task.getFilename());
    }

    @Override
    public synchronized int findOrCreateId(DownloadTask task) {
        String key = key(task);
        Integer id = ids.get(key);
        if (id == null) {
            id = nextId++;
            ids.put(key, id);
        }
        return id;
    }

    @Override
    public synchronized BreakpointInfo nN(int id) {
        return unfinished.get(id);
    }

    @Override
    public synchronized BreakpointInfo nO(int id) {
        return all.get(id);
    }

    @Override
    public synchronized BreakpointInfo createAndInsert(DownloadTask task) {
        BreakpointInfo info = new BreakpointInfo(task.getId(), task.getUrl());
        unfinished.put(task.getId(), info);
        all.put(task.getId(), info);
        return info;
    }

    @Override
    public synchronized BreakpointInfo findAnotherInfoFromCompare(DownloadTask task, BreakpointInfo ifDirty) {
        for (BreakpointInfo info : unfinished.values()) {
            if (info != ifDirty && info.getId() != task.getId() && info.getUrl().equals(task.getUrl())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean update(BreakpointInfo info) {
        unfinished.put(info.getId(), info);
        all.put(info.getId(), info);
        return true;
    }

    /**
     * The block index and increaseLength are ignored here, and the info is only stored again;
     * okdownload's BreakpointStoreOnCache instead adds increaseLength to the current offset of
     * that block in the stored info.
     */
    @Override
    public void onSyncToFilesystemSuccess(BreakpointInfo info, int blockIndex, long increaseLength) {
        update(info);
    }

    @Override
    public void onTaskStart(int id) {
        nP(id);
    }

    @Override
    public synchronized void onTaskEnd(int id, EndCause cause, Exception realCause) {
        dirty.remove(id);
        if (cause == EndCause.COMPLETED) {
            unfinished.remove(id);
        }
    }

    @Override
    public synchronized void remove(int id) {
        unfinished.remove(id);
        all.remove(id);
        dirty.remove(id);
    }

    @Override
    public synchronized String getResponseFilename(String url) {
        return responseFilenames.get(url);
    }

    /** Kept so a later task for the same url and folder finds the same file name. */
    public synchronized void putResponseFilename(String url, String filename) {
        responseFilenames.put(url, filename);
    }

    @Override
    public boolean isOnlyMemoryCache() {
        return true;
    }

    @Override
    public synchronized boolean nP(int id) {
        return dirty.add(id);
    }

    @Override
    public synchronized boolean nQ(int id) {
        return dirty.remove(id);
    }

    @Override
    public synchronized boolean nR(int id) {
        return dirty.contains(id);
    }
}

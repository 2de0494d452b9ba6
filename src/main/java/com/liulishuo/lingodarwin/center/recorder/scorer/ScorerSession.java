/*
 * Base metadata for one scoring recording: a target object, a persistent flag, and the playback
 * and collect files that subclasses supply. The static helpers build per-user paths inside the
 * app's cache and files directories. The subdirectory is named by the encoded login id of the
 * current user, looked up on every call.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta;
import com.liulishuo.lingodarwin.center.util.FileNameEncoder;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.plugin.ServiceLocator;

import java.io.File;

public abstract class ScorerSession<T> extends BaseRecordMeta {
    private T target;
    /**
     * Defaults to true when the one-argument constructor is used.
     */
    private boolean persistent = true;

    public ScorerSession(T target) {
        this(target, true);
    }

    public ScorerSession(T target, boolean persistent) {
        this.target = target;
        this.persistent = persistent;
    }

    /**
     * May return null: ScorerRecorder then registers no playback processor, but
     * SourceFileScorerRecorder needs it to be non-null.
     */
    public abstract File getPlaybackFile();

    public abstract File getCollectFile();

    public T getTarget() {
        return target;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /* ---------- Per-user directory inside the cache directory. ---------- */

    public static String getUserCacheDir() {
        // Only builds the path; this method creates no directory.
        long userId = ServiceLocator.getService(LoginAndRegisterApi.class).getUser().getLogin();
        return new File(AppContext.getApp().getCacheDir().getAbsolutePath(), FileNameEncoder.encode(Long.toString(userId))).getAbsolutePath();
    }

    public static String getCacheFile(String filename) {
        return new File(getUserCacheDir(), filename).getAbsolutePath();
    }

    /* ---------- Per-user directory inside the files directory. ---------- */

    public static String getUserFilesDir() {
        long userId = ServiceLocator.getService(LoginAndRegisterApi.class).getUser().getLogin();
        return new File(AppContext.getApp().getFilesDir().getAbsolutePath(), FileNameEncoder.encode(Long.toString(userId))).getAbsolutePath();
    }

    /**
     * Returns a path only; no file or directory is created.
     */
    public static String getFilesFile(String filename) {
        return new File(getUserFilesDir(), filename).getAbsolutePath();
    }
}

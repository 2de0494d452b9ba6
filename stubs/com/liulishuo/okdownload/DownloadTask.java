// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): one file to download
// from a url into a folder; enqueue runs it on OkDownload's threads and reports to its listener.
package com.liulishuo.okdownload;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadTask {
    private final int id;
    private final String url;
    private final Uri uri;
    private final File parentFile;
    private volatile String filename;
    private final boolean filenameFromResponse;
    private final int priority;
    private final boolean passIfAlreadyCompleted;
    volatile boolean autoCallbackToUIThread;
    volatile int minIntervalMillisCallbackProcess;
    private volatile DownloadListener listener;
    private volatile Object tag;
    private final Map<Integer, Object> tags = new HashMap<>();

    DownloadTask(Builder builder) {
        this.url = builder.url;
        this.uri = builder.uri;
        this.parentFile = builder.parentFile;
        this.filename = builder.filename;
        this.filenameFromResponse = builder.filename == null;
        this.priority = builder.priority;
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
        this.autoCallbackToUIThread = builder.autoCallbackToUIThread;
        this.minIntervalMillisCallbackProcess = builder.minIntervalMillisCallbackProcess;
        if (filenameFromResponse) {
            String known = OkDownload.with().breakpointStore().getResponseFilename(url);
            if (known != null) {
                this.filename = known;
            }
        }
        this.id = OkDownload.with().breakpointStore().findOrCreateId(this);
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return uri;
    }

    public File getParentFile() {
        return parentFile;
    }

    /** Null until the response names the file, when the task was given none. */
    public String getFilename() {
        return filename;
    }

    public boolean isFilenameFromResponse() {
        return filenameFromResponse;
    }

    /** Set by the download when the response names the file. */
    public void setResponseFilename(String name) {
        if (filename == null) {
            filename = name;
        }
    }

    /** The target file, or null while its name is not known yet. */
    public File getFile() {
        String name = filename;
        return name == null ? null : new File(parentFile, name);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isPassIfAlreadyCompleted() {
        return passIfAlreadyCompleted;
    }

    public boolean isAutoCallbackToUIThread() {
        return autoCallbackToUIThread;
    }

    public int getMinIntervalMillisCallbackProcess() {
        return minIntervalMillisCallbackProcess;
    }

    public DownloadListener getListener() {
        return listener;
    }

    /** Later events of a running task go to the new listener. */
    public void replaceListener(DownloadListener listener) {
        this.listener = listener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag(int key) {
        synchronized (tags) {
            return tags.get(key);
        }
    }

    public DownloadTask addTag(int key, Object value) {
        synchronized (tags) {
            tags.put(key, value);
        }
        return this;
    }

    /** Copies the other task's tags onto this one. */
    public void setTags(DownloadTask other) {
        this.tag = other.tag;
        synchronized (other.tags) {
            Map<Integer, Object> copy = new HashMap<>(other.tags);
            synchronized (tags) {
                tags.putAll(copy);
            }
        }
    }

    /** A builder for the same target with another url. */
    public Builder toBuilder(String url, Uri uri) {
        Builder builder = new Builder(url, uri)
                .setPriority(priority)
                .setPassIfAlreadyCompleted(passIfAlreadyCompleted)
                .setAutoCallbackToUIThread(autoCallbackToUIThread)
                .setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess);
        if (builder.filename == null && !filenameFromResponse) {
            builder.filename = filename;
        }
        return builder;
    }

    public void enqueue(DownloadListener listener) {
        this.listener = listener;
        OkDownload.with().enqueue(this);
    }

    public static void enqueue(DownloadTask[] tasks, DownloadListener listener) {
        for (DownloadTask task : tasks) {
            task.enqueue(listener);
        }
    }

    /** A running task ends with CANCELED; the part already written stays for a later resume. */
    public void cancel() {
        OkDownload.with().cancel(this);
    }

    public static void cancel(DownloadTask[] tasks) {
        for (DownloadTask task : tasks) {
            task.cancel();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && ((DownloadTask) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + id + ", url=" + url + ", file=" + parentFile + "/" + filename + "}";
    }

    public static class Builder {
        private final String url;
        private final Uri uri;
        private final File parentFile;
        private String filename;
        private int priority;
        private boolean passIfAlreadyCompleted = true;
        private boolean autoCallbackToUIThread = true;
        private int minIntervalMillisCallbackProcess = 1000;

        /** filename null: the response names the file. */
        public Builder(String url, String parentPath, String filename) {
            this(url, new File(parentPath), filename, true);
        }

        /** A folder, or the target file itself. */
        public Builder(String url, File file) {
            this(url, file, null, false);
        }

        public Builder(String url, Uri uri) {
            this(url, new File(uri.getPath()), null, false);
        }

        private Builder(String url, File file, String filename, boolean isFolder) {
            this.url = url;
            if (isFolder || file.isDirectory() || file.getPath().endsWith(File.separator)) {
                this.parentFile = file;
                this.filename = filename;
            } else {
                this.parentFile = file.getAbsoluteFile().getParentFile();
                this.filename = file.getName();
            }
            this.uri = Uri.fromFile(file);
        }

        /** A null name keeps the one the target gave, if any. */
        public Builder setFilename(String filename) {
            if (filename != null) {
                this.filename = filename;
            }
            return this;
        }

        /** Higher runs first when more tasks wait than can run. */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /** true (the default): a file already downloaded completely ends COMPLETED at once. */
        public Builder setPassIfAlreadyCompleted(boolean pass) {
            this.passIfAlreadyCompleted = pass;
            return this;
        }

        /** true (the default): listeners are called on the main thread; false: on the download thread. */
        public Builder setAutoCallbackToUIThread(boolean onUiThread) {
            this.autoCallbackToUIThread = onUiThread;
            return this;
        }

        /** The least time between two progress calls. */
        public Builder setMinIntervalMillisCallbackProcess(int millis) {
            this.minIntervalMillisCallbackProcess = millis;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}

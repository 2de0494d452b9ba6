// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader, not to be used): settings
// and one listener shared by a batch of tasks, then started together.
package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadQueueSet {
    private final FileDownloadListener listener;
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    private Integer callbackProgressTimes;
    private Integer autoRetryTimes;

    public FileDownloadQueueSet(FileDownloadListener listener) {
        this.listener = listener;
    }

    /** The tasks make no progress calls. */
    public FileDownloadQueueSet disableCallbackProgressTimes() {
        this.callbackProgressTimes = 0;
        return this;
    }

    public FileDownloadQueueSet setAutoRetryTimes(int times) {
        this.autoRetryTimes = times;
        return this;
    }

    /** The tasks run side by side. */
    public FileDownloadQueueSet downloadTogether(List<BaseDownloadTask> list) {
        tasks.addAll(list);
        return this;
    }

    public void start() {
        for (BaseDownloadTask task : tasks) {
            task.setListener(listener);
            if (callbackProgressTimes != null) {
                task.setCallbackProgressTimes(callbackProgressTimes);
            }
            if (autoRetryTimes != null) {
                task.setAutoRetryTimes(autoRetryTimes);
            }
            task.start();
        }
    }
}

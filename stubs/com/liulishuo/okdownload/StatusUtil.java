// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): whether a file was
// downloaded completely.
package com.liulishuo.okdownload;

public class StatusUtil {
    private StatusUtil() {
    }

    /** The file is there and no unfinished breakpoint is kept for it. */
    public static boolean isCompleted(String url, String parentPath, String filename) {
        DownloadTask task = new DownloadTask.Builder(url, parentPath, filename).build();
        return isCompleted(task);
    }

    public static boolean isCompleted(DownloadTask task) {
        java.io.File file = task.getFile();
        return file != null && file.isFile()
                && OkDownload.with().breakpointStore().nN(task.getId()) == null
                && !OkDownload.with().isRunning(task);
    }
}

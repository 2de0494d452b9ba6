// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader, not to be used): the states
// of a task. Positive values are in progress, negative ones are over.
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte INVALID_STATUS = 0;
    public static final byte pending = 1;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte blockComplete = 4;
    public static final byte retry = 5;
    public static final byte started = 6;
    public static final byte error = -1;
    public static final byte paused = -2;
    public static final byte completed = -3;
    public static final byte warn = -4;

    private FileDownloadStatus() {
    }

    public static boolean isOver(byte status) {
        return status < 0;
    }

    public static boolean isIng(byte status) {
        return status > 0;
    }
}

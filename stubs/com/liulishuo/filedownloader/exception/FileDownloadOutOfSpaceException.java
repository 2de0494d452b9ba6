// Stand-in for the maker's FileDownloader library (com.liulishuo.filedownloader, not to be used): the disk is
// full, so the file could not be written.
package com.liulishuo.filedownloader.exception;

import java.io.IOException;

public class FileDownloadOutOfSpaceException extends IOException {
    private final long freeSpaceBytes;

    public FileDownloadOutOfSpaceException(long freeSpaceBytes, IOException cause) {
        super("not enough space, " + freeSpaceBytes + " bytes free", cause);
        this.freeSpaceBytes = freeSpaceBytes;
    }

    public long getFreeSpaceBytes() {
        return freeSpaceBytes;
    }
}

package com.liulishuo.lingoweb.utils;

import java.io.Closeable;

public final class FileUtils {

    private FileUtils() {
    }

    /** Closes the stream if there is one; an error on close is of no use to the caller. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

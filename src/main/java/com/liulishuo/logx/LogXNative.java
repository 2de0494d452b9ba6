/*
 * Bridge from Java to the native logx library. The static block loads the library when the class
 * initialises, and every method is a package-private static native call. The native calls start
 * logging with a directory, prefix, level and key, append one record, flush, end, list log files
 * within a day span, and delete old files.
 */
package com.liulishuo.logx;

import androidx.annotation.Nullable;

public class LogXNative {

    static {
        // If the library cannot be loaded, initialising the class fails and none of the native
        // methods can be reached.
        System.loadLibrary("logx");
    }

    static native void startLogX(String logDir, String logPrefix, int logLevel, String logKey);

    static native void appendLog(int level,
                          String tag,
                          String message,
                          String functionName,
                          int line,
                          int logType,
                          int threadId,
                          int processId,
                          String appId);

    static native void flushLog();

    static native void endLog();

    /**
     * 获取需要上传的日志文件名
     * @param logDir 日志文件目录
     * @param daySpan 获取 daySpan 天内的日志文件
     * @return 获取到的日志文件名数组，如果没有满足条件的日志文件，则返回 null
     */
    @Nullable
    static native String[] fetchLogFiles(String logDir, int daySpan);

    /**
     * The day span here is a float, unlike the int taken by fetchLogFiles.
     */
    static native void deleteTimeoutLogFiles(String logDir, float daySpan);
}

/*
 * Contract for writing a log message under a tag, implemented elsewhere.
 */
package com.liulishuo.studytimestat.collector;

public abstract interface Logger {
    public abstract void log(java.lang.String TAG, java.lang.String message);
}

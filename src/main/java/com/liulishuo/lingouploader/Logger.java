/*
 * Receives one log message with its priority and a throwable.
 */
package com.liulishuo.lingouploader;

public abstract interface Logger {
   public abstract void log(int priority, String message, Throwable throwable);
}

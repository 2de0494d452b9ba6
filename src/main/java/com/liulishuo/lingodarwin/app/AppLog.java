/*
 * Static logging helpers that forward every call to LoggerFacade, passing TAG ahead of the
 * caller's own tag. The single-letter methods with fixed arguments return an int that is always 0,
 * while the named methods and the varargs overloads return nothing.
 */
package com.liulishuo.lingodarwin.app;

import com.liulishuo.log.LoggerFacade;

public class AppLog {

  private static final String TAG = "App";

  /**
   * v writes at info level; LoggerFacade is given no separate verbose level.
   */
  public static int v(String targetTag, String msg) {
    LoggerFacade.info(TAG, targetTag, msg);
    return 0;
  }

  public static int d(String targetTag, String msg) {
    LoggerFacade.debug(TAG, targetTag, msg);
    return 0;
  }

  public static int d(String targetTag, String msg, Throwable tr) {
    // The throwable's text is appended with no separator: "load failed" plus an IOException "x"
    // gives "load failedjava.io.IOException: x". A null tr throws NullPointerException here.
    LoggerFacade.debug(TAG, targetTag, msg + tr.toString());
    return 0;
  }

  /**
   * This i writes at warn level.
   */
  public static int i(String targetTag, String msg) {
    LoggerFacade.warn(TAG, targetTag, msg);
    return 0;
  }

  public static void i(String targetTag, String message, Object... objects) {
    LoggerFacade.warn(TAG, targetTag, message, objects);
  }

  /**
   * w writes at error level.
   */
  public static int w(String targetTag, String msg) {
    LoggerFacade.error(TAG, targetTag, msg);
    return 0;
  }

  public static int e(String targetTag, String msg) {
    // The throwable argument is null, so only the message is logged.
    LoggerFacade.errorWithThrowable(TAG, targetTag, null, msg);
    return 0;
  }

  public static int e(String targetTag, String msg, Throwable tr) {
    LoggerFacade.errorWithThrowable(TAG, targetTag, tr, msg);
    return 0;
  }

  public static void d(String targetTag, String message, Object... objects) {
    // The varargs d goes to errorWithThrowable with no throwable, so it lands at error level while
    // still formatting its arguments.
    LoggerFacade.errorWithThrowable(TAG, targetTag, null, message, objects);
  }

  /**
   * The named-level calls log at the level their name says (unlike i, w and the varargs d above);
   * arguments format the message as String.format does.
   */
  public static void debug(String targetTag, String message, Object... objects) {
    LoggerFacade.debug(TAG, targetTag, message, objects);
  }

  public static void info(String targetTag, String message, Object... objects) {
    LoggerFacade.info(TAG, targetTag, message, objects);
  }

  public static void warn(String targetTag, String message, Object... objects) {
    LoggerFacade.warn(TAG, targetTag, message, objects);
  }

  public static void error(String targetTag, String message, Object... objects) {
    LoggerFacade.error(TAG, targetTag, message, objects);
  }

  public static void error(String targetTag, String message, Throwable tr) {
    LoggerFacade.errorWithThrowable(TAG, targetTag, tr, message);
  }

}

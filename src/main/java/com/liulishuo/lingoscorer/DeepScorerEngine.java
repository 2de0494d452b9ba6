/*
 * Loads the native libraries once, then offers native queries for the resource version and the
 * scorer version strings.
 */
package com.liulishuo.lingoscorer;

public class DeepScorerEngine {

  static {
    System.loadLibrary("delite");
    System.loadLibrary("lingoscorer");
  }

  public static native String resourceVersion(String json)
      throws IllegalArgumentException;

  public static native String deepScorerVersion();
}

/*
 * Initializes native model resources from a path; load is synchronized, so concurrent calls run
 * init one at a time.
 */
package com.liulishuo.lingoscorer;

public class ModelResourceIniter {

  static {
    System.loadLibrary("delite");
    System.loadLibrary("lingoscorer");
  }

  public static synchronized int load(String resourcesPath) {
    return init(resourcesPath);
  }

  public static native void release();

  protected static native int init(String resourcesPath);
}

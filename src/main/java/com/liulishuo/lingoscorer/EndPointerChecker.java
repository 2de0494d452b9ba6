/*
 * Binds native endpoint-detection calls; start returns a status and handle pair, and the other
 * methods act on that handle.
 */
package com.liulishuo.lingoscorer;

class EndPointerChecker {
  static {
    System.loadLibrary("delite");
    System.loadLibrary("lingoscorer");
  }

  public native long[] start();

  public native long[] startWithConfig(byte[] configBytes);

  public native int process(long ref, byte[] data, int dataSize);

  public native int end(long ref);

  public native void release(long ref);

  public native int getStatus(long ref);
}

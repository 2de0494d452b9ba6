/*
 * Detects speech and its end in audio through a native checker handle. start opens the handle,
 * either with default settings or with both silence limits encoded into a config, and stores it.
 * feed, isEnded, isSpeechActive and release all pass that handle, so start must come first. Audio
 * is converted to little-endian 16-bit bytes before each feed.
 */
package com.liulishuo.lingoscorer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Utility class merely for VAD detection.
 */
public class EndPointDetector {
  private long handle;
  private EndPointerChecker checker = new EndPointerChecker();

  // -1 means not set; both values must be set together
  private float beginSilenceInSeconds = -1;
  private float endSilenceInSeconds = -1;

  public void start() throws Exception {
    // Setting only one of the two limits is rejected; leaving both unset selects the native
    // defaults.
    if ((beginSilenceInSeconds == -1 && endSilenceInSeconds != -1)
        || (beginSilenceInSeconds != -1 && endSilenceInSeconds == -1)) {
      throw new IllegalArgumentException(
          "Illegal beginSilenceInSeconds:" + beginSilenceInSeconds + ", endSilenceInSeconds:"
              + endSilenceInSeconds);
    }
    long[] results;
    if (beginSilenceInSeconds == -1 && endSilenceInSeconds == -1) {
      results = checker.start();
    } else {
      com.liulishuo.deepscorer.EndPointerCheckerConfig config =
          new com.liulishuo.deepscorer.EndPointerCheckerConfig(beginSilenceInSeconds, endSilenceInSeconds);
      results = checker.startWithConfig(config.encode());
    }
    // Index 0 holds the status, negative on failure, and index 1 holds the handle.
    if (results == null || results[0] < 0) {
      throw new RuntimeException("start fail");
    } else {
      this.handle = results[1];
    }
  }

  public boolean feed(short[] audio, int length) {
    byte[] data = new byte[length * 2];
    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audio, 0, length);
    int result = checker.process(handle, data, data.length);
    // if process return ok
    return result == 0;
  }

  public boolean isEnded() {
    int ended = checker.end(handle);
    return ended == 0;
  }

  public void release() {
    checker.release(handle);
  }

  /**
   * @return speech is active or not
   */
  public boolean isSpeechActive() {
    int output = checker.getStatus(handle);
    // Only status 1 counts as active; any other value returns false.
    return output == 1;
  }

  public void setBeginSilenceInSeconds(float beginSilenceInSeconds) {
    this.beginSilenceInSeconds = beginSilenceInSeconds;
  }

  public void setEndSilenceInSeconds(float endSilenceInSeconds) {
    this.endSilenceInSeconds = endSilenceInSeconds;
  }
}

/*
 * Signals a failed end call, keeping the numeric code and putting it into the message, e.g. "end
 * error = 3".
 */
package com.liulishuo.lingoscorer;

import androidx.annotation.Keep;

/** Exception from LingoScorer.end method */
@Keep
public class EndException extends ScorerException {
  private int errorCode;

  public EndException(final int code) {
    super(String.format("end error = %d", code));
    this.errorCode = code;
  }

  public int getErrorCode() {
    return this.errorCode;
  }
}

/*
 * Reports a failed scorer start, either with a plain message or with a native error code and text
 * that are kept in fields and folded into the message.
 */
package com.liulishuo.lingoscorer;

/** exception of start score */
public class StartScoreException extends ScorerException {
  private int errorCode;
  private String errorMsg;

  /**
   * With only a message, errorCode stays 0 and errorMsg stays null.
   */
  public StartScoreException(final String message) {
    super(message);
  }

  public StartScoreException(
      final String message, final int errorCode, final String errorMsg) {
    super(buildMessage(message, errorCode, errorMsg));
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  /**
   * For example ("start", 2, "bad input") yields "start [ errorCode is: 2; errorMsg is: bad
   * input]".
   */
  private static String buildMessage(
      final String msg, final int code, final String errMsg) {
    StringBuilder builder = new StringBuilder();
    builder.append(msg);
    builder.append(" [ errorCode is: ");
    builder.append(code);
    builder.append("; errorMsg is: ");
    builder.append(errMsg);
    builder.append("]");
    return builder.toString();
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMsg() {
    return this.errorMsg;
  }
}

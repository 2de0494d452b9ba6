package com.liulishuo.lingoscorer;

/** Base of the exceptions that a LingoScorer throws from start, process and end. */
public class ScorerException extends Exception {
  public ScorerException(final String message) {
    super(message);
  }
}

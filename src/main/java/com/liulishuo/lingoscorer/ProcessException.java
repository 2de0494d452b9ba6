package com.liulishuo.lingoscorer;

/** Exception from LingoScorer.process: the audio could not be fed to the scorer. */
public class ProcessException extends ScorerException {
  public ProcessException(final String message) {
    super(message);
  }
}

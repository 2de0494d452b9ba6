package com.liulishuo.lingoscorer;

import android.os.Parcelable;

import java.io.IOException;

/**
 * Builders are Parcelable so the scorer setup can be passed between components and built on the
 * receiving side.
 */
public interface LingoScorerBuilder extends Parcelable {

  /**
   * build a LingoScorer instance.
   *
   * @return the scorer
   * @throws IOException io exception
   */
  LingoScorer build() throws IOException;

  /**
   * Starts the native scorer given by the scorer that build() made, with this builder's input.
   * Only builders whose scorer runs on a native handle (delite) start through here.
   *
   * @return the handle of the started session
   * @throws StartScoreException the input is invalid or the native start failed
   */
  default long startScore(Object scorer) throws StartScoreException {
    throw new StartScoreException("no native start for " + getClass().getSimpleName());
  }

  /** Called once the session of {@code scoreHandler} has started. */
  default void afterStart(Object scorer, long scoreHandler) {
  }

  /** Whether the exercise is a dubbing one. */
  default boolean isDubbing() {
    return false;
  }
}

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
}

/*
 * Minimal scorer report contract exposing one overall score as a float.
 */
package com.liulishuo.lingodarwin.scorer.model;

public interface LocalScorerReport {
  public abstract float overall();
}

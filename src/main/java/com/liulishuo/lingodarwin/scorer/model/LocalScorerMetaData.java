/*
 * Base for scorer metadata that each concrete subclass renders as a JSON string.
 */
package com.liulishuo.lingodarwin.scorer.model;

public abstract class LocalScorerMetaData {
  public abstract String toJsonStr();
}

package com.liulishuo.lingodarwin.review.activity;

import kotlin.Metadata;

/**
 * Screens implement this so their content can be reloaded on demand.
 */
@Metadata
public abstract interface ReviewView
{
  public abstract void refresh();
}

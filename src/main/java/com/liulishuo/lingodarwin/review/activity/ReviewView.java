/*
 * View callback exposing a single refresh method.
 */
package com.liulishuo.lingodarwin.review.activity;

public abstract interface ReviewView
{
  public abstract void refresh();
}

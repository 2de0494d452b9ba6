/*
 * Declares a single no-argument callback, onCourseReady, for a host object to implement.
 */
package com.liulishuo.overlord.videocourse.fragment;

public interface PlanFinishHost
{
  public abstract void onCourseReady();
}

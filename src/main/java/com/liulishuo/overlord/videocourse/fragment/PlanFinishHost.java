package com.liulishuo.overlord.videocourse.fragment;

import kotlin.Metadata;

/**
 * Contract with a single no-argument callback, onCourseReady, signalling that the course is ready.
 */
@Metadata
public interface PlanFinishHost
{
  public abstract void onCourseReady();
}

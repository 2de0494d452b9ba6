package com.liulishuo.overlord.explore.api;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo;

/**
 * 这个 Api 提供一些探索页的功能
 */
public interface ExploreApi {
  /**
   * Starts the dw task for the course from the given activity and emits its activity result.
   */
  Observable<ActivityResultInfo> requestDwTask(FragmentActivity fragmentActivity, String courseId);

  void openCourseLink(Context context, String courseId, String lessonId, String source);

  Fragment getPlanFragment();

  void openStudyPlan();

  void closeStudyPlan();

  /** The user has signed in: the explore data kept per user is loaded for them. */
  void onLogin();

  /** The user has signed out: the explore data of that user is dropped. */
  void onLogout();
}

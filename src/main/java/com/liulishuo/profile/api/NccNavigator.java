/*
 * Declares the entry points other modules use for the course-package and profile features: loading
 * and caching NCCPackage data, checking expiry and trial state, showing badges and commercial
 * pages, opening screens and checkout, and reporting events, scores and watch time. Package and
 * progress results come through RxJava 1 types, while badges, trial state and messages use RxJava
 * 2 Single. The only method with a body, obtainProfileFragment, forwards to getBadgeFragment.
 */
package com.liulishuo.profile.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;


import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Single;

public interface NccNavigator {

  void preload();

  Single<NCCPackage> fetchPackage();

  void clearCache();

  void setTrialEnabled(Context context, Boolean enable);

  void showNccDialog(FragmentActivity activity);

  void warmUp(Context activity);

  /**
   * Emits badge lists on the RxJava 2 Single, unlike fetchPackage, which uses RxJava 1 Single.
   */
  io.reactivex.Single<List<BadgeItem>> observeBadges();

  boolean showCommercialPage(FragmentManager manager, View parent, CommercialPage page, int maskColor);

  boolean isPackageExpired();

  void refreshPackage();

  void reloadPackage();

  io.reactivex.Single<Boolean> observeTrialState();

  void attachView(Context context, View view);

  void openCheckout(FragmentActivity context);

  /**
   * Marked Nullable, so callers must handle a missing package.
   */
  @Nullable
  NCCPackage getPackage();

  @Nullable
  BellPackage getBellPackage();

  List<Pair<String, String>> getPageTitles(int userState);

  io.reactivex.Single<Pair<String, Object>> observeMessages();

  void syncSubscription();

  /**
   * Raw Observable type, so emitted items are untyped and subscribers must cast them.
   */
  Observable observeProgress(final boolean report, final int type);

  void releaseResources(Context context);

  void logEvent(String module, String from, String action);

  void setStatusBarColor(int color);

  Fragment getBadgeFragment();

  /** The profile tab's page (home's profile tab): {@link #getBadgeFragment()}. */
  default Fragment obtainProfileFragment() {
    return getBadgeFragment();
  }

  void openPageAt(FragmentActivity activity, int position);

  void showBadgesInFragment(Fragment fragment, List<BadgeItem> badges, int type);

  void refreshBadges();

  void openUri(Activity activity, Uri uri);

  void openNccPageForResult(Activity activity, int position, int pageSource, int pageEntry);

  void openSettingsForResult(Activity activity, int reqCode);

  void openNccPage(Activity activity);

  void reportWatchTime(long watchTime, int count);

  void showBadges(Activity activity, List<BadgeItem> badges);

  /**
   * The callback is a Kotlin Function1 returning Unit, so a Java lambda passed here must return
   * Unit.INSTANCE.
   */
  void fetchWithCallback(Context context, Object data, final Function1<String, Unit> callback);

  UserConfigs getUserConfigs();

  boolean isLoggedIn();

  void runWithLogin(Context context, Runnable onLoginSucceed, Runnable onCancelled);

  /** Opens the user's profile. */
  void openProfile(Activity activity);

  /** Reports a new score of the test id. */
  void reportScore(String id, String score, @Nullable String newScore);

  /** Reloads the profile's data. */
  void refreshProfile();
}

package com.liulishuo.overlord.home.api;

import android.content.Context;

import kotlin.Metadata;

/**
 * Contract for driving the home screen from outside the home module: tab navigation, tab bar
 * visibility, badges, update dialog and show/hide callbacks.
 */
@Metadata
public interface HomeApi {
    Class<?> getHomeActivityClass();

    void hideLoadingView();

    void logout();

    void navigateToUrl(String url);

    /** The app's launcher screen started (before it opens home or the sign-in). */
    void onLaunch(Context context);

    void onHomeHidden();

    void onHomeShown();

    void openCommunityTab(Context context);

    void openDarwinTab(Context context);

    void openListeningTab(Context context);

    void openMoreTab(Context context);

    void openProfileTab(Context context);

    void openRankTab(Context context);

    void openReadingTab(Context context);

    void openSpeakingTab(Context context);

    void openStudyTab(Context context);

    void refreshTabs();

    /** Fetches ahead what the home screen shows next (called each time home is shown). */
    void prefetch(Context context);

    /** Prepares the home module's work that waits until the first screen is up. */
    void warmUp();

    void selectTab(int index);

    void setTabBarVisible(boolean visible);

    void showTabBadge(Context context, int tab, int count);

    void showUpdateDialog();
}

package com.liulishuo.lingodarwin.session.activity;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData;

import rx.Completable;

/**
 * Adds UI operations to the contract's save and completion callbacks: loading, back button, title,
 * progress and popups.
 */
public interface SessionActivityView extends SessionActivityContract {
    void hideLoading();

    Completable prepareSessionExit();

    void renderActivity(boolean z, ActivityData activityData);

    void setBackEnabled(boolean z);

    void updateTitle(@StringRes int i);

    void showActivityPopup(String str, SessionTip sessionTip);

    void showLoading();

    void updateProgress(String str, String str2, String str3);
}

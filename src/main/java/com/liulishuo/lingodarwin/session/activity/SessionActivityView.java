/*
 * Display side of a session screen, extending the session contract with loading, rendering, title,
 * progress and popup operations. It also includes prepareSessionExit, a Completable to run before
 * the session is left.
 */
package com.liulishuo.lingodarwin.session.activity;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData;

import rx.Completable;

public interface SessionActivityView extends SessionActivityContract {
    void hideLoading();

    Completable prepareSessionExit();

    void renderActivity(boolean showNote, ActivityData activityData);

    void setBackEnabled(boolean backEnabled);

    /**
     * titleRes must be a string resource id.
     */
    void updateTitle(@StringRes int titleRes);

    void showActivityPopup(String activityId, SessionTip tip);

    void showLoading();

    void updateProgress(String title, String subTitle, String imageUrl);
}

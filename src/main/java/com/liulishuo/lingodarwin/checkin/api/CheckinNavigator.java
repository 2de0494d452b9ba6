/*
 * Declares the check-in navigation contract: an rx Observable of continuous check-in data, a login
 * gate that runs a Runnable, screens for the guide, the prize draw and the result, and tab
 * switching.
 */
package com.liulishuo.lingodarwin.checkin.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.Subscription;

public interface CheckinNavigator {
    Observable<ContinuousCheckin> getContinuousCheckinObservable();

    /**
     * The returned Subscription lets the caller cancel the pending run.
     */
    Subscription runAfterLogin(Activity fromActivity, Runnable runnable);

    void showCheckinGuide(Activity fromActivity);

    void showDrawPrize(Activity fromActivity, DrawPrizeData drawPrizeData, Function0<Unit> onSubmit);

    void showCheckinResult(Fragment fragment, StudyStatus status, ContinuousCheckin goalCheckin, int rewardCoins);

    void updateTab(int tabId, boolean needLoginFist);
}

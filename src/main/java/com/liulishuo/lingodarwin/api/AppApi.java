package com.liulishuo.lingodarwin.api;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.profile.api.NCCPackage;

import rx.Single;

/**
 * App-level actions other modules call without depending on the app module directly.
 */
public interface AppApi {
    void showSubscriptionDialog(Context context, int dlgId, int plan,
                                NCCPackage.SubscriptionInfo function);

    void openVipPage();

    void openVipPageFromSplash();

    void openWebPage(Activity context, String source, String url);

    void startLoginFlow(Context context);

    void startLogoutFlow(Context context);

    /**
     * Loads banners asynchronously; the caller subscribes and handles errors.
     */
    Single<BannerListModel> loadBanners(int type, String source);

    void showBannerDialog(Activity context);

    /** Reloads the app's shared data (user state, configuration). */
    void refreshData();

    /** Tells the app that the learner left a finished session's result. */
    void onSessionFinished();
}

/*
 * Plugin entry for the level-test module. init installs an AsyncTaskRunner as the event bus.
 * getNavigator hands out a CertificateNavigator whose methods open the certificate screens, start
 * a level test, fetch one level's result before showing its certificate, and read or clear the
 * per-level LevelRecord cache.
 */
package com.liulishuo.lingodarwin.lt;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.BaseSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificateDetailActivity;
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificatesActivity;
import com.liulishuo.lingodarwin.lt.activity.LevelTestEnterActivity;
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator;
import com.liulishuo.lingodarwin.lt.api.LevelTestApi;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.lt.event.LtEventBus;
import com.liulishuo.lingodarwin.lt.certificate2.LevelTestFragment;
import com.liulishuo.lingodarwin.lt.cache.LevelRecord;
import com.liulishuo.plugin.Plugin;

import rx.android.schedulers.AndroidSchedulers;

public class LTPlugin implements Plugin {
    @Override // com.liulishuo.plugin.Plugin
    public Object getNavigator() {
        // A new anonymous navigator is built on every call; it holds no state of its own, so all
        // instances behave alike.
        return createNavigator();
    }

    @Override // com.liulishuo.plugin.Plugin
    public void init(Context context) {
        // Replaces the bus that LtEventBus uses, each time init runs.
        LtEventBus.setBus(new AsyncTaskRunner());
    }

    public CertificateNavigator createNavigator() {
        return new CertificateNavigator() {
            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void open(Context context) {
                LevelTestCertificatesActivity.start(context);
            }

            // Returns before the result arrives: the request runs on the network scheduler and the
            // screen opens later, on the main thread.
            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void openCertificate(final Activity activity, int level, int source) {
                // The level's own result, shown on its certificate screen.
                DWApi.create(LevelTestApi.class).getLevelTestResult(level)
                        .subscribeOn(Schedulers2.getNetworkScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<LevelTestResultModel>() {
                            // Each emitted result starts one detail screen on the Activity passed
                            // to openCertificate.
                            @Override
                            public void onNext(LevelTestResultModel result) {
                                LevelTestCertificateDetailActivity.start(activity, result);
                            }
                        });
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void launchLevelTest(Activity activity, int levelId, int levelSessionId) {
                LevelTestEnterActivity.launch(activity, levelId, levelSessionId);
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public boolean hasTakenLevelTest(int levelId) {
                // Answers only from the local LevelRecord cache for that level, with no network
                // request.
                return new LevelRecord(levelId).hasCachedTests();
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void clearCache() {
                // Clears levels 1 through 7 inclusive, which is seven records; a level id outside
                // that range keeps its cache.
                for (int levelId = 1; levelId <= 7; levelId++) {
                    new LevelRecord(levelId).clear();
                }
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public Fragment getLevelTestFragment() {
                // A fresh fragment is returned on each call, so the caller owns the instance.
                return new LevelTestFragment();
            }
        };
    }
}

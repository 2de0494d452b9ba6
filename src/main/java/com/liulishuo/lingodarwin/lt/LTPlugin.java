package com.liulishuo.lingodarwin.lt;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificatesActivity;
import com.liulishuo.lingodarwin.lt.activity.LevelTestEnterActivity;
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator;
import com.liulishuo.lingodarwin.lt.event.LtEventBus;
import com.liulishuo.lingodarwin.lt.fragment.LevelTestFragment;
import com.liulishuo.lingodarwin.lt.record.LevelRecord;
import com.liulishuo.plugin.Plugin;

/**
 * Plugin entry point for the level test module; it exposes a CertificateNavigator to other
 * modules.
 */
public class LTPlugin implements Plugin {
    @Override // com.liulishuo.plugin.Plugin
    public Object getNavigator() {
        return createNavigator();
    }

    @Override // com.liulishuo.plugin.Plugin
    public void init(Context context) {
        // The event bus needs its task runner before any event is posted, so this is set during
        // plugin init.
        LtEventBus.setTaskRunner(new AsyncTaskRunner());
    }

    public CertificateNavigator createNavigator() {
        // A new navigator is built on each call; it holds no state, so instances are
        // interchangeable.
        return new CertificateNavigator() {
            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void showCertificates(Context context) {
                LevelTestCertificatesActivity.launch(context);
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void startLevelTest(Activity activity, int levelId, int levelSessionId) {
                LevelTestEnterActivity.launch(activity, levelId, levelSessionId);
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public boolean hasRecord(int levelId) {
                // Each check builds a fresh LevelRecord, so the result reflects what is stored
                // now.
                return new LevelRecord(levelId).exists();
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public void clearRecords() {
                // Clears levels 1 to 7 inclusive; a level outside that range keeps its record.
                for (int levelId = 1; levelId <= 7; levelId++) {
                    new LevelRecord(levelId).clear();
                }
            }

            @Override // com.liulishuo.lingodarwin.lt.api.CertificateNavigator
            public Fragment createLevelTestFragment() {
                return new LevelTestFragment();
            }
        };
    }
}

/*
 * On release(), cleans the patch through DWOkTinkerHelper and then selects the AppConfig
 * environment: non-debug builds always load production, while debug builds load the saved
 * environment.
 */
package com.liulishuo.lingodarwin.app.startup;

import android.app.Application;

import com.liulishuo.appconfig.core.AppConfig;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.env.AppEnv;
import com.liulishuo.lingodarwin.center.lifecycle.Releasable;
import com.liulishuo.lingodarwin.center.tinker.DWOkTinkerHelper;

public class NoAuthPreFetcher implements Releasable {
    private Application app;

    public NoAuthPreFetcher(Application application) {
        this.app = application;
    }

    @Override
    public void release() {
        DWOkTinkerHelper.cleanPatch();
        AppLogger.log("NoAuthPreFetcher", "DWOkTinkerHelper.fetchPatch()");

        if (!AppEnv.isDebug()) {
            AppConfig.loadEnvironment("production");
        } else {
            // Only a null name is replaced with develop, so a name already set in a debug build is
            // kept before the saved environment is loaded.
            if (AppConfig.getInternalEnv().getCurrentEnvironmentName() == null) {
                AppConfig.getInternalEnv().setCurrentEnvironmentName("develop");
            }
            AppConfig.loadSavedEnvironment();
        }
        AppLogger.log("NoAuthPreFetcher", "AppConfig.loadRemote");
    }
}

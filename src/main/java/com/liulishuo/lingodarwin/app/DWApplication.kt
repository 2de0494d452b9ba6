/*
 * Application class that passes startup to Tinker with a delegate class named by string. It also
 * gives WorkManager its configuration on demand through Configuration.Provider.
 */
package com.liulishuo.lingodarwin.app

import androidx.work.Configuration
import com.liulishuo.lingodarwin.center.helper.executor.ExecutorProvider
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * Tinker loads the delegate by this fully qualified name, so renaming that class means changing
 * the string too.
 */
class DWApplication :
    TinkerApplication(
        ShareConstants.TINKER_ENABLE_ALL,
        "com.liulishuo.lingodarwin.app.DWApplicationLike"
    ),
    Configuration.Provider {

    override fun getWorkManagerConfiguration(): Configuration {
        // The same ExecutorProvider executor runs both the workers and WorkManager's internal
        // tasks.
        return Configuration.Builder()
            .setExecutor(ExecutorProvider.getExecutor())
            .setTaskExecutor(ExecutorProvider.getExecutor())
            .build()
    }
}

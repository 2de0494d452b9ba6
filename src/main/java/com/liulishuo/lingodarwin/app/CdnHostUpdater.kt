/*
 * Fetches CDN host configs from two API services and passes each result to its own consumer, which
 * stores it. Calls are throttled to one refresh per minute. Results are observed on the main
 * thread. Both subscriptions are added to the caller's RxManager so they are disposed with it.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.abs

object CdnHostUpdater {
    /**
     * Millisecond time of the last refresh that started. It begins at 0, so the first call always
     * passes the throttle.
     */
    private var lastUpdateTime: Long = 0

    fun refreshHosts(rxCompositeContext: RxManager) {
        val loginRegisterApi = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // Returns early only when the login API is registered and reports logged out. If safeGet
        // finds no login API, the refresh goes ahead.
        if (loginRegisterApi != null && !loginRegisterApi.isLoggedIn()) {
            return
        }
        // refresh at most once a minute
        val interval = abs(lastUpdateTime - System.currentTimeMillis())
        // The limit is 60 * 1000 = 60000 ms. Because of abs, a clock that moved back is also
        // throttled: a stored time 30 s ahead gives 30000 and returns.
        if (interval < 60 * 1000) {
            return
        }
        // Stamped before the requests start, so a fetch that fails still blocks further refreshes
        // for a minute.
        lastUpdateTime = System.currentTimeMillis()
        val darwinSubscriber = DWApi.getService(ConfigApi::class.java).fetchCdnConfigs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CdnHostConsumer(),
                CdnHostErrorConsumer
            )
        addToCompositeDisposable(darwinSubscriber, rxCompositeContext)

        val overlordSubscriber = DWApi.getOLService(ConfigApi::class.java).fetchCdnConfigs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OverlordCdnHostConsumer(),
                OverlordCdnHostErrorConsumer
            )
        addToCompositeDisposable(overlordSubscriber, rxCompositeContext)
    }
}

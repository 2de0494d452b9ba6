/*
 * Chooses one navigation target by trying a cached launcher route, then an APK link, then a remote
 * DMP resource, and returns at the first one found. A restored HomeActivity skips every step and
 * navigates nothing. In the DMP case Unit is emitted from either callback, so a DMP failure does
 * not reach the chain.
 */
package com.liulishuo.overlord.home.task

import android.content.Context
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.Order2
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.model.RecurModel
import io.reactivex.Single

class RecurringTask(val ctx: Context) : DwCallbackTask<Unit, Unit>() {

    override fun execute(value: Unit): Single<Unit> {
        (ctx as? HomeActivity)?.let {
            if (it.isRestored) {
                HomeLogger.d("HomeTaskChain", "RecurringTask activity recreated")
                return Single.just(Unit)
            }
        }
        HomeActivity.launcher.cachedRoute()?.let {
            HomeLogger.d("HomeTaskChain", "RecurringTask cache route $it")
            AppRouter.navigate(it.toString(), ctx)
            return Single.just(Unit)
        }
        Order2.getApkLink(ctx)?.let {
            AppRouter.navigate(it, ctx)
            HomeLogger.d("HomeTaskChain", "RecurringTask apk link $it")
            return Single.just(Unit)
        }
        // Otherwise the target comes from the DMP config; the request is cancelled with the subscription
        var request: NetworkRequest2? = null
        // request sits outside the create block so that doOnDispose can reach it; it is set when a
        // subscriber runs that block.
        return Single.create<Unit> { emitter ->
            HomeLogger.d("HomeTaskChain", "RecurringTask dmp config")
            request = DmpClient.getRemoteResource("", 10075, object : DmpClient.DmpCallback<String> {
                override fun onResources(code: Int, list: MutableList<DmpResourceModel<String>>?) {
                    // Only the first resource counts; a null or empty list navigates nothing and
                    // reports nothing.
                    list?.firstOrNull()?.let {
                        RecurModel.from(it)?.let {
                            // Navigation needs a parsable RecurModel with a targetUrl, but the
                            // report below runs either way.
                            it.targetUrl?.let {
                                AppRouter.navigate(it, ctx)
                            }
                        }
                        DmpClient.report(code, it.resourceId, it.strategyId)
                    }
                    emitter.onSuccess(Unit)
                }

                override fun onError(errorResult: DmpError) {
                    HomeLogger.e("HomeTaskChain", "DMP getRemoteResource fail:${errorResult.msg}")
                    // Failures are logged and turned into success rather than errors.
                    emitter.onSuccess(Unit)
                }
            })
        }.doOnDispose {
            HomeLogger.d("HomeTaskChain", "RecurringTask request cancel")
            request?.cancel()
        }
    }
}

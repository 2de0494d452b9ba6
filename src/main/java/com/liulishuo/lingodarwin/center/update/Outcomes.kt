package com.liulishuo.lingodarwin.center.update

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.network.DWApi
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * What the app's server says about a newer version of the app: [forceUpdate] means this version
 * may no longer be used and the user has to update first.
 */
data class UpdateInfo(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val forceUpdate: Boolean = false,
    val url: String? = null,
    val description: String? = null
)

/** The update check of the app's server (its address is DWApi's setting). */
interface UpdateService {
    @GET("configs/app_update")
    fun getUpdate(@Query("version_code") versionCode: Int, @Query("platform") platform: String): Single<UpdateInfo>
}

/**
 * The outcome of the app's update check. A failed check counts as "no update" (never forced),
 * so a server that is not there does not block the app.
 */
object Outcomes {

    /** The answer of the last check that reached the server in this run, or null. */
    @Volatile
    @JvmStatic
    var lastResult: UpdateInfo? = null
        private set

    /**
     * Checks for an update. [refresh] asks the server again; otherwise the last answer of this
     * run is used when there is one. The answer comes on the main thread.
     */
    @JvmStatic
    fun checkUpdate(refresh: Boolean): Single<UpdateInfo> {
        val cached = lastResult
        if (!refresh && cached != null) {
            return Single.just(cached)
        }
        // Asked off the main thread; the answer comes on the main thread (the callers show dialogs).
        return Single.defer {
            DWApi.getService(UpdateService::class.java).getUpdate(AppConfig.getVersionCode(), "android")
        }
            .subscribeOn(SchedulerProvider.getNetworkScheduler())
            .doOnSuccess { lastResult = it }
            .onErrorReturn {
                AppLogger.e("Outcomes", it, "update check failed")
                UpdateInfo()
            }
            .observeOn(SchedulerProvider.getMainScheduler())
    }
}

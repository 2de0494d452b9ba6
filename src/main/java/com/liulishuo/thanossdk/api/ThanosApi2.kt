/*
 * Initializes the SDK through a replaceable `ThanosApi` object held in `apiInstance`. Its default
 * object overrides only `initialize`, which builds the client metadata, one shared preferences
 * store, the network layer and a handler, then replaces itself with a `ThanosApiImpl`. That same
 * object is also stored as `apiCallback`. Java callers reach both through the static getters, so
 * what they get depends on whether `initialize` has run. The order of calls inside `initialize`
 * matters: logging comes first, and the handler message is posted last, after every module and
 * listener is registered.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanos.launch.time.AppLaunchTimeTracker
import com.liulishuo.thanos.performance.PagePerformCollection
import com.liulishuo.thanos.user.behavior.BehaviorHub
import com.liulishuo.thanossdk.AppContextHolder
import com.liulishuo.thanossdk.FeedbackLogger
import com.liulishuo.thanossdk.NamedKey
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.network.EventListenerHub
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.network.report.NetworkErrorWatcher
import com.liulishuo.thanossdk.utils.DeviceInfo
import com.liulishuo.thanossdk.utils.StoragePaths
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import thanos.ClientMeta
import thanos.OSType

object ThanosApi2 {
@JvmField
var apiInstance: ThanosApi = object : ThanosApi {
    override fun initialize(
        context: Context,
        appId: String,
        deviceId: String,
        appSecret: String,
        userId: Long?,
        okHttpBuilder: OkHttpClient.Builder,
        isStaging: Boolean
    ) {
        // Set up before anything else, because `formatUserLogin` and the staging branch below
        // already log through it.
        ThanosSelfLog.init(isStaging)

        // With a null `userId`, `user_login` is the empty string and `user_logged` is false.
        val metaBuilder = ClientMeta.Builder()
            .user_login(formatUserLogin(userId))
            .app_id(appId)
            .app_version(DeviceInfo.getAppVersion(context))
            .device_id(deviceId)
            .os_type(OSType.ANDROID)
            .device_model(DeviceInfo.getDeviceName())
            .os_version(DeviceInfo.getOsVersion())
            .user_logged(userId != null)
            .thanos_sdk_version("4.0.0")
        // This one preferences instance is shared by the network layer, the handler and the
        // implementation built below.
        val sp = PreferenceStore.getPreferences(context)
        val thanosNetwork = ThanosNetwork(appId, sp, appSecret, okHttpBuilder)
        val handler = ThanosHandler(sp, thanosNetwork)

        thanosNetwork.register()
        AppContextHolder.initialize(context.applicationContext)

        if (isStaging) {
            ThanosSelfLog.d("ThanosApi") { "isStaging$isStaging" }
            FeedbackLogger.register(
                FeedbackLogger.bindKey(
                    NamedKey("host", "https://staging-report.example"),
                    PreferenceStore::getString,
                    PreferenceStore.PreferenceEditor::putString
                )
            )
        }

        // `loadFeatures` runs before `bindContext`, and the object is published only after both
        // have finished.
        val thanosApiImpl = ThanosApiImpl(sp, handler, metaBuilder, thanosNetwork).apply {
            loadFeatures()
            bindContext(context, userId)
        }
        // From here on, `apiInstance` and `apiCallback` point to the same object, so later calls
        // no longer reach this default object.
        apiInstance = thanosApiImpl
        apiCallback = thanosApiImpl
        NetworkErrorWatcher.createInstance(listOf("app-host.example", "cdn-host.example"))
        // The first report is scheduled 5 * 1000L = 5000 ms from now.
        thanosApiImpl.scheduleReport(5 * 1000L)
        registerModules()
        EventListenerHub.init()
        val storagePath = StoragePaths.getThanosDir(context)
        val containerInfo = FeedbackLogger.loadState(sp, FeedbackLogger.defaultKeys())
        // Posted last, so every module is registered before the handler sees message 1000, which
        // carries the storage directory paired with state loaded under the default keys.
        handler.postMessage(
            1000,
            Pair(
                storagePath,
                containerInfo
            )
        )
    }
}

@JvmField
var apiCallback: ApiCallback? = null

@JvmStatic
fun getApiInstance(): ThanosApi = apiInstance

@JvmStatic
fun getApiCallback(): ApiCallback? = apiCallback
}

/**
 * Returns the decimal form of the id, for example 42 becomes "42", or the empty string for null;
 * it logs only in the non-null case.
 */
internal fun formatUserLogin(userId: Long?): String {
    return userId?.let {
        ThanosSelfLog.d("ThanosApi") { "user_login = $it" }
        userId.toString()
    } ?: ""
}

/**
 * Registers launch timing, page performance and behavior collection, in that order.
 */
private fun registerModules() {
    AppLaunchTimeTracker.register()
    PagePerformCollection.register()
    BehaviorHub.register()
}

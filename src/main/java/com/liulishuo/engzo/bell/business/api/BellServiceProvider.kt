/*
 * Builds the study-plan service against a chosen host and drives the A/B setup. The online config
 * is fetched, each of its entries becomes a join request, and every resulting variation name is
 * written to preferences under that entry's local key.
 */
package com.liulishuo.engzo.bell.business.api

import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.model.BellAbTest
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer

fun DWApi.getBellService(): StudyPlanApi {
    val host = getBaseUrl()
    return DWApi.createService(StudyPlanApi::class.java, host)
}

fun getBaseUrl(): String {
    // A stored host replaces the constant-pool URL only when mock mode is enabled and the
    // bell_use_mock_server preference is set. That stored string is asserted non-null.
    val baseUrl = if (AppConfig.isMockEnabled()) {
        if (!BellPreferences.getBoolean("bell_use_mock_server")) {
            LingoConstantPool.getBellBaseUrl().also {
                AppLog.error("BellService", "lll bell host = $it")
            }
        } else {
            BellPreferences.getString("bella_mock_server_host")!!
        }
    } else {
        LingoConstantPool.getBellBaseUrl()
    }
    BellLogger.logDebug("BellService", "use base url: $baseUrl")
    return baseUrl
}

fun requestAbTests(): Single<Unit> {
    return DWApi.get().getService(BellConfigApi::class.java)
            .requestBellOnlineConfig()
            .flatMap { config ->
                BellLogger.logDebug("BellService", "Bell ab config: $config")
                val api = DWApi.get().getService(BellConfigApi::class.java)
                // Completable.merge subscribes to all join requests together, and the Single emits
                // Unit once every one of them completes.
                Completable.merge(config.mapToAbConfig().map {
                    joinAbTestIfNeeded(it.expName, api, it.defaultValue, it.localKey)
                }).toSingleDefault(Unit)
            }
}

private fun joinAbTestIfNeeded(expName: String?, api: BellConfigApi, variation: String, key: String): Completable {
    return if (!expName.isNullOrEmpty()) {
        // A failed join falls back to the given default variation, so the default is stored
        // instead and this request does not fail the merge.
        api.requestBellAbExp(expName)
                .onErrorReturnItem(BellAbTest(BellAbTest.Variation(variation)))
                .doOnSuccess(Consumer<BellAbTest> {
                    BellLogger.logDebug("BellService", "GotBellAB:$expName:${it.variation.name}")
                    BellPreferences.putString(key, it.variation.name)
                })
                .ignoreElement()
                .subscribeOn(DWSchedulers2.io())

    } else {
        Completable.complete()
    }

}

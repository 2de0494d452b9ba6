/*
 * Keeps one SkuPackage in memory and serves it for up to a minute before asking the server again.
 * fetchSkuPackage is the only path to the network. The fetch wrappers map its result to one part,
 * and the getters read the cache without loading. refresh forces a reload and posts a profile
 * event, while clearCache drops the stored value.
 */
package com.liulishuo.lingodarwin.profile.sku

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.profile.ProfileEventConfig
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.SkuPackage
import rx.Single

object SkuPackageManager {

    /**
     * Cache lifetime in milliseconds (60,000, one minute).
     */
    private const val DEFAULT_CACHE_WINDOW = 60 * 1000L

    @Volatile
    private var skuPackage: SkuPackage? = null
    /**
     * Time of the last successful load. A value of 0 makes any fetch a miss, which is how refresh
     * forces a reload.
     */
    private var lastUpdateTime = 0L

    val darwinPackage: NCCPackage?
        get() = skuPackage?.darwin

    fun fetchDarwinPackage() = fetchSkuPackage()
            .map { it.darwin }

    fun fetchBellPackage() = fetchSkuPackage()
            .map { it.bell }

    fun getBellPackage() = skuPackage?.bell

    fun fetchSkuPackage(): Single<SkuPackage> {
        val now = System.currentTimeMillis()
        // A miss when nothing is stored or the window has run out. For example, with the last load
        // at 10,000 ms, a call at 69,999 hits and a call at 70,000 reloads.
        if (skuPackage == null || now - lastUpdateTime >= DEFAULT_CACHE_WINDOW) {
            ProfileLog.verbose("SkuPackageManager", "cache missed.")
            var remoteSingle = DWApi.getOLService(SkuApi::class.java)
                    .skuPackage
            skuPackage?.let {
                ProfileLog.warn("SkuPackageManager", "load remote failed, use cache. " +
                        "[package: $skuPackage]")
                // With a package stored, a failed request yields the old package instead of an
                // error, so callers only see errors when nothing is cached.
                remoteSingle = remoteSingle.onErrorReturn { skuPackage }
            }
            return remoteSingle.subscribeOn(Schedulers2.networkScheduler())
                    .observeOn(Schedulers2.mainScheduler())
                    .doOnSuccess { sp: SkuPackage? ->
                        lastUpdateTime = System.currentTimeMillis()
                        // Runs after observeOn, so the cache and timestamp are written on the main
                        // scheduler. The cache-hit branch never changes lastUpdateTime.
                        skuPackage = sp
                        ProfileLog.verbose("SkuPackageManager", "requestPackages success, " +
                                "[now: $now, last: $lastUpdateTime, package: $skuPackage]")
                    }
        } else {
            ProfileLog.verbose("SkuPackageManager", "cache hit, " +
                    "[now: $now, last: $lastUpdateTime, package: $skuPackage]")
            return Single.just(skuPackage)
        }
    }

    fun refresh() {
        // Zeroing the timestamp makes the next fetch a miss even if the stored package is still
        // fresh.
        lastUpdateTime = 0L
        fetchSkuPackage().subscribe({
            ProfileEventBus.getEventPool().post(ProfileEventConfig())
        }, {
            ProfileLog.warn("SkuPackageManager", "requestPackages failed", it)
        })
    }

    fun clearCache() {
        // The next fetchSkuPackage misses because the value is null, and with nothing cached the
        // error fallback is not added.
        skuPackage = null
    }
}

/*
 * Remote source that calls the canary API for fetch and join and keeps the last saved canary in a
 * CanaryCache, which getCachedCanary reads back.
 */
package com.liulishuo.canary.data.remote

import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.retrofit.CanaryApi
import com.liulishuo.canary.retrofit.CanaryCache
import com.liulishuo.canary.retrofit.CanaryRepositoryFactory
import io.reactivex.Single

class RetrofitCanarySource(
    private val api: CanaryApi,
    private val canaryCache: CanaryCache
) : CanaryRemoteSource {

    override fun getCachedCanary(): Canary? = canaryCache.getCanary()

    override fun fetch(fetchBody: FetchBody): Single<Canary> =
        api.fetchCanary(CanaryRepositoryFactory.mapper.toStringMap(fetchBody), null)

    override fun save(canary: Canary) {
        canaryCache.setCanary(canary)
    }

    override fun join(joinBody: JoinBody): Single<Join> {
        return api.join(joinBody)
    }
}

/*
 * Data source that forwards canary fetch and join calls to a remote source and stores tag values
 * in an action store.
 */
package com.liulishuo.canary.data.remote

import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.retrofit.data.datasource.ActionStore
import io.reactivex.Single

class CanaryRepository(
    private val remoteData: CanaryRemoteSource,
    private val recordDataSource: ActionStore
) : CanaryDataSource{

    override fun getCachedCanary(): Canary? {
        return remoteData.getCachedCanary()
    }

    /**
     * With cacheResult, each fetched canary is saved through the remote source before being
     * emitted, so a later getCachedCanary returns it; a failed fetch saves nothing.
     */
    override fun fetch(fetchBody: FetchBody, cacheResult: Boolean): Single<Canary> {
        return if(cacheResult) remoteData.fetch(fetchBody).map {
            remoteData.save(it)
            it
        }
        else remoteData.fetch(fetchBody)
    }

    override fun join(joinBody: JoinBody): Single<Join> {
        return remoteData.join(joinBody)
    }

    override fun saveValue(key: String, t: String) {
        recordDataSource.addCanary(key,t)
    }

    /**
     * Tags are read from the same action store that saveValue writes to; the result may be null.
     */
    override fun getTags(key: String): Set<String>? {
        return recordDataSource.getActions(key)
    }

}

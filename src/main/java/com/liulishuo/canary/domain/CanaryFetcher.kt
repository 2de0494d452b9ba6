/*
 * Wraps the data source's fetch. When forceQuite is set, a fetch error is printed and replaced by
 * the repository's cached canary; if that cache is null, the Single fails with a
 * NullPointerException. Otherwise the repository's Single is returned unchanged.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import io.reactivex.Single

class CanaryFetcher(private val canaryRepository: CanaryDataSource) {
    fun fetch(fetchBody: FetchBody, toggle: Boolean, forceQuite: Boolean): Single<Canary> {
        return canaryRepository.fetch(fetchBody, toggle).run {
            if (forceQuite) {
                doOnError { it.printStackTrace() }.onErrorResumeNext(
                        Single.create { emitter ->
                            canaryRepository.cachedCanary?.apply {
                                emitter.onSuccess(this)
                            } ?: kotlin.run {
                                emitter.onError(
                                        NullPointerException("cache value is null")
                                )
                            }
                        }
                )
            } else {
                this
            }
        }
    }
}

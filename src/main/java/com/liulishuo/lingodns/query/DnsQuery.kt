/*
 * Looks up a domain through the providers that resolve returns, trying them in order until one
 * succeeds. Every failure is collected, and the caller gets them all together once the list runs
 * out. The returned CancellableList holds the call of the provider that is in flight, so
 * cancelling it stops that request and any further fallback.
 */
package com.liulishuo.lingodns.query

import com.liulishuo.lingodns.HostResolver
import com.liulishuo.lingodns.util.CancellableList
import com.liulishuo.lingodns.util.CancelableTask
import com.liulishuo.lingodns.util.CompositeException
import com.liulishuo.lingodns.util.ResultCallback2
import java.io.IOException

fun HostResolver.query(domain: String, callback: ResultCallback2<DnsQueryResult>): CancelableTask {
    val dnsQueryCall = CancellableList()

    // Recursive step in which exceptions grows in provider order. If A fails with e1 and then B
    // fails with e2, the caller gets CompositeException of [e1, e2]. An empty list on the first
    // call ends with "no cause".
    fun tryProviders(providers: List<QueryRunner>, exceptions: List<Throwable> = emptyList()) {
        providers.firstOrNull()?.let { provider ->
            // Replaces the pending calls with this provider's call, unless the query was cancelled
            dnsQueryCall.updateIfNotCancelled {
                val cancelable = provider.query(domain, object : ResultCallback2<DnsQueryResult> {
                    override fun onSuccess(value: DnsQueryResult) {
                        callback.onSuccess(value)
                    }

                    override fun onError(error: Throwable) {
                        // Cancellation can happen while the request runs, so it is checked again
                        // before falling back.
                        if (!dnsQueryCall.isCancelled) {
                            tryProviders(providers.drop(1), exceptions + error)
                        } else {
                            callback.onError(IOException("canceled"))
                        }
                    }

                })
                listOf(cancelable)
            } ?: callback.onError(IOException("canceled"))
        } ?: callback.onError(
                if (exceptions.isNotEmpty()) CompositeException(exceptions) else {
                    RuntimeException("no cause")
                }
        )
    }

    tryProviders(providers = resolve(domain)) // return QueryRunner List
    return dnsQueryCall
}

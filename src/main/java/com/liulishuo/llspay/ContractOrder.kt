package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Result2

// Passes a request result on to the callback unless the owning disposable was already disposed.
internal class ContractOrderRequest<T>(private val parent: CompositeDisposable, private val request: PaymentRequester, private val androidContext: Context, private val method: String, private val input: Map<String, Any?>, private val api: String, private val callback: (Result2<Throwable, T>) -> Unit) : (Result2<Throwable, T>) -> Unit {
    /**
     * Results that arrive after the parent is disposed are dropped, so the callback is skipped
     * rather than run with a stale result.
     */
    override fun invoke(it: Result2<Throwable, T>) {
        if (!parent.isDisposed) {
            callback(it)
        }
    }
}

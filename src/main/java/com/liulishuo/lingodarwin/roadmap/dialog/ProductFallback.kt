/*
 * Serves as an Rx onErrorReturn function: any error, even a null one, becomes a newly built
 * Product, so the stream emits a value instead of failing.
 */
package com.liulishuo.lingodarwin.roadmap.dialog

import com.liulishuo.lingodarwin.roadmap.model.Product
import rx.functions.Func1

internal object ProductFallback : Func1<Throwable, Product?> {
    override fun call(o: Throwable?): Product? {
        return createFallbackProduct(o)
    }

    private fun createFallbackProduct(e: Throwable?): Product? {
        return Product()
    }
}

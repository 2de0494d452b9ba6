/*
 * Creates an order without extras by passing the product and callback to createOrderWithExtras
 * with null extras.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.Either

val PaymentRequester.createOrder: Context.(BaseValue, (PathResult<Either<Throwable, Order2>>) -> Unit) -> () -> Unit
    get() = { product, callback ->
        this@createOrder.createOrderWithExtras.invoke(this, product, null, callback)
    }

/*
 * Fetches one order's details by sending its order number and order id to the order-details
 * endpoint, then turns the returned map into an OrderDetailData. The handler labels each outcome
 * with a path of stages. A request failure stays at fetchOrderDetail, while a received map adds
 * parseOrderDetail, so the callback can tell which stage failed. The callback runs only while the
 * returned disposable has not been disposed.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromMap

val PaymentRequester.getOrderDetail: Context.(Order2, (PathResult<Either<Throwable, OrderDetailData>>) -> Unit) -> () -> Unit
    get() = { order, callback ->
        val disposable = CompositeDisposable()

        val params: Map<String, Any> = mapOf("order_number" to order.orderNumber, "order_id" to order.orderId)

        val handler = fun(result: Either<Throwable, Map<String, Any>>) {
            // A result that arrives after the returned disposable is disposed is dropped, and the
            // callback never runs for it.
            if (!disposable.isDisposed) {
                val fetched = result.asLLSResult(listOf("fetchOrderDetail"))
                val pathResult: PathResult<Either<Throwable, OrderDetailData>> = when (val value = fetched.value) {
                    is Left -> PathResult(fetched.path, Left(value.value))
                    is Right -> {
                        val path = fetched.path + "parseOrderDetail"
                        // A Left from fromMap and an exception thrown during conversion are merged
                        // into one Either. For example, a malformed map reaches the callback as a
                        // Left at path [fetchOrderDetail, parseOrderDetail].
                        val parsed: Either<Throwable, Either<Throwable, OrderDetailData>> = try {
                            val detail: Either<Throwable, OrderDetailData> = when (val checked = value.value.fromMap()) {
                                is Right -> Right(OrderDetailData(checked.value))
                                is Left -> checked
                            }
                            Right(detail)
                        } catch (e: Throwable) {
                            Left(e)
                        }
                        PathResult(
                            path,
                            when (parsed) {
                                is Left -> parsed
                                is Right -> parsed.value
                            }
                        )
                    }
                }
                callback(pathResult)
            }
        }

        this@getOrderDetail.getRequest<Map<String, Any>>(this, "/laixpay/v1/get_order_details", params, handler)

        disposable
    }

/*
 * Converts raw order responses, whose fields may be null, into checked order models, and connects
 * two order endpoints to those conversions. Each narrow function forces its required fields with
 * !! inside a try. Any failure, including one from a nested item, becomes a malformed-data
 * exception that carries the raw value. createOrderWithExtras and fetchOrders build request
 * parameters and send the request. Their handler tags the outcome with a path of stages and then
 * invokes the callback, unless the returned disposable was disposed.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromResponse

/**
 * An error from fromResponse passes through unchanged. Only a missing orderId or orderNumber
 * becomes LLSPayMalformedOrderException, which wraps the raw order.
 */
fun RawOrder.narrow(): Either<Throwable, Order2> =
    when (val response = this.fromResponse()) {
        is Left -> response
        is Right -> {
            val rawOrder = response.value
            val order: Either<Throwable, Order2> = try {
                Right(Order2(rawOrder.orderId!!, rawOrder.orderNumber!!))
            } catch (e: Throwable) {
                Left(e)
            }
            // The exception thrown by !! is discarded in favour of the domain exception.
            when (order) {
                is Right -> order
                is Left -> Left(LLSPayMalformedOrderException(rawOrder))
            }
        }
    }

/**
 * One malformed order in the list is rethrown from its narrow result and fails the whole page. The
 * reported error is then MalformedRawOrderPageException for the page, not the order's own
 * exception.
 */
fun RawOrderPage.narrow(): Either<Throwable, OrderPage> {
    val page: Either<Throwable, OrderPage> = try {
        Right(
            OrderPage(
                currentPage!!,
                total!!,
                orders!!.map { detail ->
                    when (val narrowed = detail.narrow()) {
                        is Left -> throw narrowed.value
                        is Right -> narrowed.value
                    }
                }
            )
        )
    } catch (e: Throwable) {
        Left(e)
    }
    return when (page) {
        is Right -> page
        is Left -> Left(MalformedRawOrderPageException(this))
    }
}

/**
 * Every field is required. For example, a null paymentMode or a single bundle without a name turns
 * the whole detail into MalformedRawOrderDetailException.
 */
fun RawOrderDetail.narrow(): Either<Throwable, OrderDetail> {
    val detail: Either<Throwable, OrderDetail> = try {
        val orderBundles = bundles!!.map { bundle ->
            when (val narrowed = bundle.narrow()) {
                is Left -> throw narrowed.value
                is Right -> narrowed.value
            }
        }
        Right(
            OrderDetail(
                orderBundles,
                this.orderNumber!!,
                this.orderStatus!!,
                this.amountCents!!,
                this.paymentAmountCents!!,
                this.displayPaymentAmount!!,
                this.paymentMode!!,
                this.paymentModeName!!,
                this.createdAt!!,
                this.id!!
            )
        )
    } catch (e: Throwable) {
        Left(e)
    }
    return when (detail) {
        is Right -> detail
        is Left -> Left(MalformedRawOrderDetailException(this))
    }
}

/**
 * Yields an OrderBundle only when name is non-null. Otherwise it yields
 * MalformedRawOrderBundleException carrying the raw bundle.
 */
fun RawOrderBundle.narrow(): Either<Throwable, OrderBundle> {
    val bundle: Either<Throwable, OrderBundle> = try {
        Right(OrderBundle(this.name!!))
    } catch (e: Throwable) {
        Left(e)
    }
    return when (bundle) {
        is Right -> bundle
        is Left -> Left(MalformedRawOrderBundleException(this))
    }
}

/**
 * Pairs a result with the list of stage names that produced it. The handlers later extend this
 * path.
 */
fun <A> Either<Throwable, A>.asLLSResult(path: List<String>): PathResult<Either<Throwable, A>> =
    PathResult(path, this)

/**
 * Parameters hold exactly one product key, chosen by the BaseValue subtype, plus businessExtra and
 * llspayExtra when they are present. For example, a Upc with null extras sends only upc. The when
 * has no else branch, so a new BaseValue subtype needs its own key here.
 */
val PaymentRequester.createOrderWithExtras: Context.(BaseValue, OrderExtras?, (PathResult<Either<Throwable, Order2>>) -> Unit) -> () -> Unit
    get() = { product, orderExtras, callback ->
        val disposable = CompositeDisposable()

        // Entries without a value are left out of the request
        val params: Map<String, Any> = listOf(
            when (product) {
                is ProductId -> "productId" to product.value
                is Upc -> "upc" to product.value
                is IapProductId -> "iapProductId" to product.value
            },
            "businessExtra" to orderExtras?.businessExtra,
            "llspayExtra" to orderExtras?.llspayExtra
        ).mapNotNull { (key, value) -> value?.let { key to it } }
            .toTypedArray()
            .let { mapOf(*it) }

        val handler = fun(result: Either<Throwable, RawOrder>) {
            // A result that arrives after disposal is dropped, so a cancelled request never
            // reaches the callback.
            if (!disposable.isDisposed) {
                val created = result.asLLSResult(listOf("createOrder"))
                val pathResult: PathResult<Either<Throwable, Order2>> = when (val value = created.value) {
                    is Left -> PathResult(created.path, Left(value.value))
                    is Right -> {
                        val path = created.path + "parseOrderResult"
                        // A request error is reported at path [createOrder]. Any parse failure,
                        // whether narrow returns a Left or throws, is flattened and reported at
                        // [createOrder, parseOrderResult].
                        val parsed: Either<Throwable, Either<Throwable, Order2>> = try {
                            Right(value.value.narrow())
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

        val requestDisposable = this@createOrderWithExtras.postRequest<RawOrder>(this, "/api/payment/orders", params, handler)

        disposable += requestDisposable

        disposable
    }

/**
 * Parameters are sent only when page is above zero. For page 0 or below, nothing is sent, so the
 * statuses are ignored too. For example, page 2 with statuses [1, 3] sends page=2 and orderStatus
 * "1,3", while an empty status array leaves orderStatus out.
 */
val PaymentRequester.fetchOrders: Context.(Int, IntArray, (PathResult<Either<Throwable, OrderPage>>) -> Unit) -> () -> Unit
    get() = { page, orderStatuses, callback ->
        val disposable = CompositeDisposable()

        val params: Map<String, Any> = if (page > 0) {
            listOf(
                "page" to page,
                orderStatuses.takeIf { it.isNotEmpty() }?.joinToString(",")?.let { "orderStatus" to it }
            ).filterNotNull()
                .toTypedArray()
                .let { mapOf(*it) }
        } else {
            emptyMap()
        }

        val handler = fun(result: Either<Throwable, RawOrderPage>) {
            if (!disposable.isDisposed) {
                // Request failures are reported at [fetchOrderPage]. Conversion failures are
                // reported at [fetchOrderPage, parseOrderPage] and carry the page-level malformed
                // exception.
                val fetched = result.asLLSResult(listOf("fetchOrderPage"))
                val pathResult: PathResult<Either<Throwable, OrderPage>> = when (val value = fetched.value) {
                    is Left -> PathResult(fetched.path, Left(value.value))
                    is Right -> {
                        val path = fetched.path + "parseOrderPage"
                        val parsed: Either<Throwable, Either<Throwable, OrderPage>> = try {
                            Right(value.value.narrow())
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

        val requestDisposable = this@fetchOrders.getRequest<RawOrderPage>(this, "/api/payment/orders", params, handler)

        disposable += requestDisposable

        disposable
    }

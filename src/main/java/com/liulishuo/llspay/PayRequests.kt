package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.network.PayRequester

/** The requester a pay request is made through (its server, client and device identity). */
typealias LLSPayContext = PaymentRequester

/** What fetches the library's server resources: the requester. */
typealias Fetcher = PaymentRequester

/** This value with the steps that produced it. */
fun <T> T.withPath(path: List<String>): WithPath<T> = WithPath(path, this)

/** [value] with the steps that produced it. */
@JvmName("withPathOf")
fun <T> withPath(value: T, path: List<String>): WithPath<T> = WithPath(path, value)

/** The callback of one request made through the requester's network client ([ContractOrderRequest]). */
internal typealias PostRequestCallback<T> = ContractOrderRequest<T>

/**
 * Sends [method] [path] (under the requester's [PaymentRequester.urlScheme]) with [params] and the
 * device identity: in the query for GET and HEAD, else in the JSON body. The result is decoded as
 * [T]; the returned function cancels the request.
 */
internal inline fun <reified T> payRequest(
    method: String,
    path: String,
    params: Map<String, Any?>,
    context: PaymentRequester,
    androidContext: Context,
    noinline onResult: (Either<Throwable, T>) -> Unit
): () -> Unit {
    val requestDisposable = CompositeDisposable()
    try {
        val authParams = context.createPayContext(androidContext)
        var query = mapOf(
            "appId" to authParams.appId,
            "sDeviceId" to authParams.sDeviceId,
            "deviceId" to authParams.deviceId
        )
        val withQuery = method in listOf("GET", "HEAD")
        if (withQuery) {
            query = query + params.filterValues { it != null }.mapValues { it.value.toString() }
        }
        requestDisposable.add(
            context.networkClient.execute(
                PayRequester.Params(
                    method,
                    context.urlScheme + path,
                    query,
                    if (withQuery) null else params + query,
                    T::class.java
                ),
                androidContext,
                PostRequestCallback(requestDisposable, context, androidContext, method, params, path, onResult)
            )
        )
    } catch (e: Exception) {
        onResult(Left(e))
        requestDisposable()
    }
    return requestDisposable
}

/** [payRequest] with POST. */
internal inline fun <reified T> PaymentRequester.postRequest(
    androidContext: Context,
    path: String,
    params: Map<String, Any?>,
    noinline onResult: (Either<Throwable, T>) -> Unit
): () -> Unit = payRequest("POST", path, params, this, androidContext, onResult)

/** [payRequest] with GET. */
internal inline fun <reified T> PaymentRequester.getRequest(
    androidContext: Context,
    path: String,
    params: Map<String, Any?>,
    noinline onResult: (Either<Throwable, T>) -> Unit
): () -> Unit = payRequest("GET", path, params, this, androidContext, onResult)

/** [getRequest] under the name the fetchers call. */
internal inline fun <reified T> PaymentRequester.getResult(
    context: Context,
    path: String,
    params: Map<String, Any?>,
    noinline callback: (Either<Throwable, T>) -> Unit
): () -> Unit = getRequest(context, path, params, callback)

/** The requester's order creation (a product and its extras to a new order). */
fun orderCreator(requester: PaymentRequester): Context.(BaseValue, OrderExtras?, (PathResult<Either<Throwable, Order2>>) -> Unit) -> () -> Unit =
    requester.createOrderWithExtras

/** The requester's order pages (a page number and the order statuses asked for). */
fun orderFetcher(requester: PaymentRequester): Context.(Int, IntArray, (PathResult<Either<Throwable, OrderPage>>) -> Unit) -> () -> Unit =
    requester.fetchOrders

/** [payRequest] in the argument order of the contract calls. */
internal inline fun <reified T> PaymentRequester.request(
    androidContext: Context,
    method: String,
    path: String,
    params: Map<String, Any?>,
    noinline onResult: (Either<Throwable, T>) -> Unit
): () -> Unit = payRequest(method, path, params, this, androidContext, onResult)

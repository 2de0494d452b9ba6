/*
 * Asks the pay server to sign an Alipay order and turns the reply into an
 * AlipayPayRequestResponse. requestPayment builds the params and device headers, then POSTs them.
 * onResult tags the reply with path steps and parses it with narrow. The returned handle
 * suppresses the callback once disposed.
 */
package com.liulishuo.llspay.alipay

import android.content.Context
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PostRequestCallback
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.network.fromResponse
import com.liulishuo.llspay.withPath

/**
 * The decoded reply must carry a signedString; if it is null, the result is a Left of
 * LLSPayEmptyAlipayPayRequestResponseException.
 */
fun RawAlipayPayRequestResponse.narrow(): Result2<Throwable, AlipayPayRequestResponse>
  = fromResponse().flatMap {
    it.signedString?.let { s ->
      Right(AlipayPayRequestResponse(s))
    } ?: Left(LLSPayEmptyAlipayPayRequestResponseException())
  }

fun requestPayment(
  order: Order2,
  extras: AlipayPayRequestExtras,
  androidContext: Context,
  context: PaymentRequester,
  callback: (PathResult<Result2<out Throwable, AlipayPayRequestResponse>>) -> Unit
): () -> Unit {
  val orderId = order.orderId

  val disposable = CompositeDisposable()

  // Null entries are dropped, e.g. with no subject only orderId and body are sent.
  val params = listOf(
    "orderId" to orderId,
    "subject" to extras.subject,
    "body" to extras.body
  ).filter { it.second != null }.toMap()

  val path = "/api/payway/alipay/$orderId/params_with_sign"

  // Every outcome passes through here, so nothing reaches callback after the returned handle is
  // disposed.
  val onResult = { result: Result2<out Throwable, RawAlipayPayRequestResponse> ->
    if (!disposable.isDisposed) {

      val created = result.withPath(listOf("createAlipayPayRequest"))
      // Only a successful response gets parsed and extends the path
      val y: PathResult<Result2<out Throwable, AlipayPayRequestResponse>> = when (val r = created.value) {
        is Left -> PathResult(created.path, Left(r.value))
        is Right -> PathResult(
          created.path + "parseAlipayPayRequest",
          try {
            // An exception thrown while parsing becomes a Left instead of escaping the network
            // callback.
            r.value.narrow()
          } catch (e: Throwable) {
            Left(e)
          }
        )
      }

      callback.invoke(y)
    }

  }

  val requestDisposable = CompositeDisposable()

  try {
    // Building the pay context may throw; the catch below reports that through onResult.
    val authParams = context.createPayContext(androidContext)

    var headers = mapOf(
      "appId" to authParams.appId,
      "sDeviceId" to authParams.sDeviceId,
      "deviceId" to authParams.deviceId
    )

    if ("POST" in listOf("GET", "HEAD")) {
      headers += params.mapValues { v -> v.value.toString() }
    }

    requestDisposable.add(context.networkClient.execute(
      params = PayRequester.Params(
        "POST",
        context.urlScheme + path,
        headers,
        // The body carries the order params together with the device headers
        if ("POST" != "GET" && "POST" != "HEAD") params + headers else null,
        RawAlipayPayRequestResponse::class.java
      ),
      context = androidContext,
      callback = PostRequestCallback(requestDisposable, context, androidContext, "POST", params, path, onResult)
    ))
  } catch (e: Exception) {
    // disposable cannot be disposed yet, so this failure reaches callback synchronously, before
    // requestPayment returns.
    onResult(Left(e))

    requestDisposable()
  }

  // Links the network request's disposable to the handle the caller receives.
  disposable.add(requestDisposable)
  return disposable
}

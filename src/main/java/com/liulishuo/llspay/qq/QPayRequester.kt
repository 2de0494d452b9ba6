/*
 * Asks the server to sign a QPay payment for an order and hands back the parsed pay parameters.
 * QPayPayRequest posts the order id, subject and body through payRequest, tags the result with a
 * path and runs narrow on success. The returned function disposes the request, after which no
 * result reaches the callback. narrow unwraps the reply with fromResponse and then requires each
 * mandatory field.
 */
package com.liulishuo.llspay.qq

import android.content.Context
import com.liulishuo.llspay.LLSPayContext
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromResponse
import com.liulishuo.llspay.payRequest
import com.liulishuo.llspay.withPath

fun QPayPayRequest(
  order: Order2,
  extras: QPayPayRequestExtras,
  androidContext: Context,
  context: LLSPayContext,
  callback: (PathResult<Result2<Throwable, QPayPayRequestResponse>>) -> Unit
): () -> Unit {
  val disposable = CompositeDisposable()
  // Pairs whose value is null are dropped, so a null body sends only orderId and subject.
  val data = mapOf(*listOf(
      "orderId" to order.orderId,
      "subject" to extras.subject,
      "body" to extras.body
  ).mapNotNull { (key, value) ->
    when {
      value != null -> key to value
      else -> null
    }
  }.toTypedArray())
  val path = """/api/payway/qpay/${order.orderId}/params_with_sign"""
  val onResponse: (Result2<Throwable, RawQPayPayRequestResponse>) -> Unit = { result ->
    if (!disposable.isDisposed) {
      val requested = result.withPath(listOf("createQPayRequest"))
      callback(when (val value = requested.value) {
        is Left ->
          PathResult(requested.path, Left(value.value))
        is Right -> {
          // A failed request keeps the path with only createQPayRequest, while a successful one
          // also gets parseQPayRequest.
          val parsePath = requested.path + "parseQPayRequest"
          // a throwing parse is reported as a failure instead of escaping the callback
          val parsed: Result2<Throwable, QPayPayRequestResponse> = try {
            value.value.narrow()
          } catch (t: Throwable) {
            Left(t)
          }
          PathResult(parsePath, parsed)
        }
      })
    }
  }
  disposable.addOrDispose(
      payRequest("POST", path, data, context, androidContext, onResponse)
  )
  return disposable
}

/**
 * Checks the required fields of the raw response; a missing one gives [MalformedQPayPayRequestResponseException].
 */
fun RawQPayPayRequestResponse.narrow(): Result2<Throwable, QPayPayRequestResponse> {
  val value = when (val result = this.fromResponse()) {
    is Left -> return result
    is Right -> result.value
  }
  // A missing pubAcc or pubAccHint becomes an empty string; any other missing field throws on !!
  // and is caught below.
  return try {
    Right(QPayPayRequestResponse(
        appId = value.appId!!,
        bargainorId = value.bargainorId!!,
        tokenId = value.tokenId!!,
        nonce = value.nonce!!,
        pubAcc = value.pubAcc ?: "",
        sig = value.sig!!,
        sigType = value.sigType!!,
        pubAccHint = value.pubAccHint ?: "",
        timeStamp = value.timeStamp!!,
        serialNumber = value.serialNumber!!
    ))
  } catch (t: Throwable) {
    // The error holds the raw response, not the null-check exception, so the whole reply can be
    // inspected.
    Left(MalformedQPayPayRequestResponseException(this))
  }
}

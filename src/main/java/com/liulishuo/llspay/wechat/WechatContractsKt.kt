/*
 * Builds WeChat pay and contract requests and turns raw server replies into typed results.
 * requestWechatPay posts order and extras fields together with device auth values. Its handler
 * tags each step in the result path, parses the reply and calls back unless the returned cancel
 * function has already run. The remaining functions return or wrap the requester's own functions,
 * or map inputs to request maps and narrower inputs, demanding that some fields be non-null.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.BaseValue
import com.liulishuo.llspay.IapProductId
import com.liulishuo.llspay.Order2
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PostRequestCallback
import com.liulishuo.llspay.ProductId
import com.liulishuo.llspay.Upc
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.PayRequester
import com.liulishuo.llspay.network.fromResponse
import com.liulishuo.llspay.withPath

/**
 * Unwraps the envelope with fromResponse, then demands all seven fields. A null field throws at
 * its !!, and that throw, like any other here, becomes a
 * MalformedWechatPayRequestResponseException holding the raw response.
 */
internal fun parseWechatPayRequestResponse(
    narrow: RawWechatPayRequestResponse
): Result2<Throwable, WechatPayRequestResponse> {
  // Errors already reported by fromResponse pass through flatMap untouched; leftMap rewrites only
  // failures from the field-building step.
  return narrow.fromResponse().flatMap {
    try {
      Right(
          WechatPayRequestResponse(
              appId = it.appid!!,
              partnerId = it.partnerid!!,
              prepayId = it.prepayid!!,
              packageValue = it.`package`!!,
              nonceStr = it.noncestr!!,
              timeStamp = it.timestamp!!.toString(),
              sign = it.sign!!
          )
      )
    } catch (e: Throwable) {
      Left(e)
    }.leftMap {
      MalformedWechatPayRequestResponseException(
          narrow
      )
    }
  }
}

/**
 * Returns the outer disposable as a cancel function. Once it is disposed the handler drops late
 * replies, and it also holds the request disposable added at the end.
 */
internal fun requestWechatPay(
  order: Order2,
  extras: WechatPayRequestExtras,
  androidContext: Context,
  context: PaymentRequester,
  callback: (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit
): () -> Unit {
  val disposable = CompositeDisposable()
  // Entries with a null value are dropped, so extras with no openId send no openId key at all.
  val params = listOf(
      "orderId" to order.orderId,
      "subject" to extras.subject,
      "openId" to extras.openId,
      "signType" to extras.signType.stringValue,
      "wxappid" to "",
      "body" to extras.body
  ).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
  val path = "/api/payway/wechat/${order.orderId}/params_with_sign"
  // Responses arriving after the request was disposed are dropped.
  val handler: (Result2<Throwable, RawWechatPayRequestResponse>) -> Unit = { result ->
    if (!disposable.isDisposed) {
      val tracked = result.withPath(listOf("createWechatPayRequest"))
      val value = tracked.value
      val output: PathResult<Result2<Throwable, WechatPayRequestResponse>> = when (value) {
        is Left -> PathResult(tracked.path, Left(value.value))
        is Right -> {
          // Only a reply that reaches parsing gains this extra step. Parse errors and successes
          // therefore end with parseWechatPayRequest, while transport errors stop at the request
          // step.
          val parsePath = tracked.path.plus("parseWechatPayRequest")
          // Any throw during parsing is caught and the nested result is flattened, so the callback
          // sees a single Left or Right.
          val parsed: Result2<Throwable, Result2<Throwable, WechatPayRequestResponse>> = try {
            Right(parseWechatPayRequestResponse(value.value))
          } catch (e: Throwable) {
            Left(e)
          }
          PathResult(
              parsePath,
              when (parsed) {
                is Left -> parsed
                is Right -> parsed.value
              }
          )
        }
      }
      callback(output)
    }
  }
  val requestDisposable = CompositeDisposable()
  try {
    // The device auth values form the query of the request. If building them throws, the catch
    // below reports the error.
    val authParams = context.createPayContext(androidContext)
    var query = mapOf(
        "appId" to authParams.appId,
        "sDeviceId" to authParams.sDeviceId,
        "deviceId" to authParams.deviceId
    )
    // GET and HEAD requests carry the parameters in the query, other methods in the body.
    if (listOf("GET", "HEAD").contains("POST")) {
      query = query + params.mapValues { it.value.toString() }
    }
    val client = context.networkClient
    val url = context.urlScheme + path
    // Because the method is fixed to POST, the body is always params merged with the auth query,
    // and the query value wins on a shared key.
    val body = if ("POST" != "GET" && "POST" != "HEAD") params + query else null
    val request = PayRequester.Params(
        "POST",
        url,
        query,
        body,
        RawWechatPayRequestResponse::class.java
    )
    requestDisposable.add(
        client.execute(
            request,
            androidContext,
            PostRequestCallback(
                requestDisposable,
                context,
                androidContext,
                "POST",
                params,
                path,
                handler
            )
        )
    )
  } catch (e: Exception) {
    // Errors thrown while building or sending the request reach the caller through the same
    // handler, so they are tagged with the request step too.
    handler(
        Left(
            e
        )
    )
    requestDisposable()
  }
  // This runs after the try, so both the normal path and the error path leave the request
  // disposable under the returned one.
  disposable.add(requestDisposable)
  return disposable
}

fun createWechatContractRequest(
  paymentRequester: PaymentRequester
): (Context, WechatContractInput, (PathResult<Result2<Throwable, Map<String, *>>>) -> Unit) -> () -> Unit =
    CreateWechatContractRequest(paymentRequester)

/**
 * Has the same shape as parseWechatPayRequestResponse: envelope errors pass through, and a missing
 * orderId or orderNumber becomes MalformedWechatPayingContractOrder holding the raw order.
 */
fun parseWechatPayingContractOrder(
  narrow: RawWechatPayingContractOrder
): Result2<Throwable, WechatPayingContractOrder> =
  narrow.fromResponse()
      .flatMap {
        try {
          Right(
              WechatPayingContractOrder(
                  orderId = narrow.orderId!!,
                  orderNumber = narrow.orderNumber!!
              )
          )
        } catch (e: Throwable) {
          Left(e)
        }.leftMap {
          MalformedWechatPayingContractOrder(
              narrow
          )
        }
      }

/**
 * Exactly one identifier key is written, chosen by the kind of productIdentifier: a Upc gives upc
 * and a ProductId gives productId. The extras may map to null values.
 */
internal val WechatPayingContractOrderInput.toMap: Map<String, Any?>
  get() =
    mapOf(
        when (productIdentifier) {
          is ProductId -> "productId" to productIdentifier.value
          is Upc -> "upc" to productIdentifier.value
          is IapProductId -> "iapProductId" to productIdentifier.value
        },
        "businessExtra" to businessExtra,
        "llspayExtra" to llspayExtra
    )

fun createWechatPayingContractOrder(
  paymentRequester: PaymentRequester
): (Context, WechatPayingContractOrderInput, (PathResult<Result2<Throwable, WechatPayingContractOrder>>) -> Unit) -> () -> Unit =
    paymentRequester.createWechatPayingContractOrder()

fun createWechatPayingContractRequest(
  paymentRequester: PaymentRequester
): (Context, WechatPayingContractOrder, WechatContractInput, (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit) -> () -> Unit =
    paymentRequester.createWechatPayingContractRequest()

/**
 * upc must be non-null or the getter throws a NullPointerException; missing extras become empty
 * maps.
 */
val WechatPayingContractInput.toOrderInput
  get() = WechatPayingContractOrderInput(
      productIdentifier = BaseValue.upc(upc!!),
      businessExtra = businessExtra ?: emptyMap(),
      llspayExtra = llspayExtra ?: emptyMap()
  )

/**
 * login, upc and signType must be non-null or the getter throws; bundleStartDate and openId are
 * copied as they are, null included.
 */
val WechatPayingContractInput.toContractInput
  get() = WechatContractInput(
      login = login!!,
      bundleStartDate = bundleStartDate,
      upc = upc!!,
      openId = openId,
      signType = signType!!
  )

/**
 * Hands back the requester's own function; CheckWechatContract wraps its callback so the Unit
 * result becomes a Boolean.
 */
fun isWechatContractAvailable(
  paymentRequester: PaymentRequester
): (Context, String, (PathResult<Result2<Throwable, Unit>>) -> Unit) -> () -> Unit =
    paymentRequester.isWechatContractAvailable

fun createWechatPayingContract(
  paymentRequester: PaymentRequester
): (Context, WechatPayingContractInput, (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit) -> () -> Unit =
    CreateWechatPayingContract(paymentRequester)

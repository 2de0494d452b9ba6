/*
 * Builds the function that requests WeChat pay parameters for an existing order under a paying
 * contract. Contract fields become POST params and the order id goes into the URL. The reply is
 * dropped once disposed, then moved to the main thread, path-tagged and parsed, and a parse that
 * throws becomes a Left.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.request
import com.liulishuo.llspay.withPath

internal fun PaymentRequester.createWechatPayingContractRequest(): WechatPayingContractRequester {
  return { androidContext, order, contract, callback ->
    val disposable = CompositeDisposable()
    // fields without a value are left out of the request
    val params = mapOf(
        *listOf(
            "open_id" to contract.openId,
            "sign_type" to contract.signType.stringValue,
            "user_name" to contract.login,
            "bundle_start_date" to contract.bundleStartDate,
            "upc" to contract.upc
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toTypedArray()
    )
    // The order id is put into the path as a string, so for example orderId 42 gives
    // /laixpay/v1/wechatcontractorder/42.
    val input = "/laixpay/v1/wechatcontractorder/${order.orderId}"

    val actualCallback: (Result<Throwable, RawWechatPayRequestResponse>) -> Unit =
        { response ->
          if (!disposable.isDisposed) {
            launcherFactory.runOnMainThread {
              // Failures end in the request segment, and successes also carry the parse segment.
              val withPath = response.withPath(listOf("createWechatContractPayingRequest"))
              callback(
                  when (val value = withPath.value) {
                    is Left -> PathResult(withPath.path, Left(value.value))
                    is Right -> PathResult(
                        withPath.path + "parseWechatContractPayingRequest",
                        // a thrown parse failure ends up as Left, like a returned one
                        try {
                          parseWechatPayRequestResponse(value.value)
                        } catch (e: Throwable) {
                          Left(e)
                        }
                    )
                  }
              )
            }
          }
        }

    // If the returned disposable is disposed before a reply is checked, the callback is never
    // called.
    disposable.add(
        request(androidContext, "POST", input, params, actualCallback)
    )
    disposable
  }
}

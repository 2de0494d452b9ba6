/*
 * Builds the function that posts a WeChat paying-contract order to the create-order endpoint and
 * returns a CompositeDisposable the caller can dispose to stop listening. The network reply is
 * checked against that disposable, moved to the main thread and tagged with a path. On success it
 * is parsed into the order before the caller's callback sees it.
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

internal fun PaymentRequester.createWechatPayingContractOrder(): WechatPayingContractOrderCreator {
  return { androidContext, input, callback ->
    val disposable = CompositeDisposable()
    val params = input.toMap

    val callbackToUse: (Result<Throwable, RawWechatPayingContractOrder>) -> Unit = { response ->
      if (!disposable.isDisposed) {
        launcherFactory.runOnMainThread {
          // A Left keeps only the create segment, while a Right adds the parse segment, so the
          // path shows whether the request or the parsing failed.
          val withPath = response.withPath(listOf("createWechatContractPayingOrder"))
          callback(
              when (val value = withPath.value) {
                is Left -> PathResult(withPath.path, Left(value.value))
                is Right -> PathResult(
                    withPath.path + "parseWechatContractPayingOrder",
                    // a thrown parse failure ends up as Left, like a returned one
                    try {
                      parseWechatPayingContractOrder(value.value)
                    } catch (e: Throwable) {
                      Left(e)
                    }
                )
              }
          )
        }
      }
    }

    // The request handle joins the same disposable that gates the reply.
    disposable.add(
        request(androidContext, "POST", "/laixpay/v1/create_order", params, callbackToUse)
    )
    disposable
  }
}

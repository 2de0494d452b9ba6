package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Result2

/**
 * Checks the WeChat contract for a UPC: a [WechatPayingContractCheckFailed] error is reported as
 * `true` and a passed availability check as `false`.
 */
internal class CheckWechatContract(
  private val checkWechatContract: PaymentRequester
) : (Context, String, (PathResult<Result2<Throwable, Boolean>>) -> Unit) -> () -> Unit {
  /**
   * Delegates to the availability check and turns its outcome into a Boolean.
   */
  override fun invoke(
    context: Context,
    upc: String,
    callback: (PathResult<Result2<Throwable, Boolean>>) -> Unit
  ): () -> Unit =
      isWechatContractAvailable(checkWechatContract)(
          context,
          upc,
          CheckWechatContractCallback(callback)
      )
}

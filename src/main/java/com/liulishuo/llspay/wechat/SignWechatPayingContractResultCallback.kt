/*
 * Last step of the signing chain: it puts the joined check and request path in front of the
 * payment result's own path and delivers the result to the callback stored two levels up.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Result2

internal class SignWechatPayingContractResultCallback(
  private val parent: SignWechatPayingContractCheckResultCallback,
  private val resp: PathResult<Result2<Throwable, WechatPayRequestResponse>>
) : (PathResult<Result2<Throwable, WechatPayResult>>) -> Unit {
  override fun invoke(result: PathResult<Result2<Throwable, WechatPayResult>>) {
    parent.parent.callback(
        result.copy(path = resp.path + result.path)
    )
  }
}

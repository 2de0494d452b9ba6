/*
 * Second step of the signing chain. It joins the check path with the request path and sends a
 * failed request to the caller. Otherwise it starts payWithWechat with the typed response, and the
 * payment result goes to the final callback together with the joined path.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

internal class SignWechatPayingContractCheckResultCallback(
  val parent: SignWechatPayingContractCheckCallback,
  private val check: PathResult<Result2<Throwable, Unit>>
) : (PathResult<Result2<Throwable, WechatPayRequestResponse>>) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(resp: PathResult<Result2<Throwable, WechatPayRequestResponse>>) {
    val callback = parent.callback
    val result = resp.copy(path = check.path + resp.path)
    val value = result.value
    if (value is Left) {
      callback(result as PathResult<Result2<Throwable, WechatPayResult>>)
    } else {
      parent.parent.signWechatPayingContract.payWithWechat(
          (value as Right<WechatPayRequestResponse>).value,
          parent.androidContext,
          SignWechatPayingContractResultCallback(this, result)
      )
    }
  }
}

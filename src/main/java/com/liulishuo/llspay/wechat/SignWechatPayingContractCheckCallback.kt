/*
 * Runs after the availability check when signing a contract. A failed check goes straight to the
 * caller. Otherwise the contract request is created, and its reply goes to the next callback,
 * which keeps this object and the check so it can read their context and path.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2

internal class SignWechatPayingContractCheckCallback(
  val parent: SignWechatPayingContractCall,
  val androidContext: Context,
  private val input: WechatPayingContractInput,
  val callback: (PathResult<Result2<Throwable, WechatPayResult>>) -> Unit
) : (PathResult<Result2<Throwable, Unit>>) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(check: PathResult<Result2<Throwable, Unit>>) {
    when (check.value) {
      is Left -> callback(check as PathResult<Result2<Throwable, WechatPayResult>>)
      else -> createWechatPayingContract(parent.signWechatPayingContract)(
          androidContext, input, SignWechatPayingContractCheckResultCallback(
          this@SignWechatPayingContractCheckCallback, check
      )
      )
    }
  }
}

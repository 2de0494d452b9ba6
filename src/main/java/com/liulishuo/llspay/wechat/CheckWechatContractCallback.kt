/*
 * Sits between the availability check and the caller: it rebuilds each PathResult with the same
 * path, turning only the WechatPayingContractCheckFailed error into a value and passing every
 * other error through as its own Left.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

internal class CheckWechatContractCallback(
  private val callback: (PathResult<Result2<Throwable, Boolean>>) -> Unit
) : (PathResult<Result2<Throwable, Unit>>) -> Unit {
  override fun invoke(it: PathResult<Result2<Throwable, Unit>>) {
    val (path, result) = it
    PathResult(
        path,
        when (result) {
          is Left -> if (result.value is WechatPayingContractCheckFailed) Right(true) else Left(
              result.value
          )
          is Right -> Right(false)
        }
    ).let(
        callback
    )
  }
}

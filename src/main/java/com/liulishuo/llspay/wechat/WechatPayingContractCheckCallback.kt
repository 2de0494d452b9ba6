/*
 * Turns the raw reply of a WeChat paying-contract check into a path-tagged Result<Throwable, Unit>
 * and hands it to the caller's callback on the main thread. The class is itself the function that
 * receives the network result, so it can be passed wherever a (Result) -> Unit is expected. Once
 * the shared CompositeDisposable is disposed, replies are dropped without calling back.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.toResult
import com.liulishuo.llspay.withPath

internal class WechatPayingContractCheckCallback(
    private val disposable: CompositeDisposable,
    private val isWechatContractAvailable: PaymentRequester,
    private val androidContext: Context,
    private val upc: String,
    private val callback: (PathResult<Result<Throwable, Unit>>) -> Unit
) : (Result<Throwable, RawWechatPayingContractCheck>) -> Unit {
  override fun invoke(it: Result<Throwable, RawWechatPayingContractCheck>) {
    // Checked only here, before switching threads; a dispose that lands after this check but
    // before the main-thread block runs still reaches the callback.
    if (disposable.isDisposed) return
    isWechatContractAvailable.launcherFactory.runOnMainThread {
      // A Left keeps just the path that withPath builds, while a Right appends the same name
      // again.
      val withPath = it.withPath(listOf("createWechatPayingContractCheck"))
      callback(
          when (val value = withPath.value) {
            is Left -> PathResult(withPath.path, Left(value.value))
            is Right -> PathResult(
                withPath.path + "createWechatPayingContractCheck",
                try {
                  when (val response = value.value.toResult()) {
                    is Left -> response
                    // only a "SUCCESS" result counts as an available contract
                    is Right -> when (response.value.result) {
                      "SUCCESS" -> Right(Unit)
                      else -> Left(WechatPayingContractCheckFailed(response.value.result))
                    }
                  }
                } catch (e: Throwable) {
                  // Any throw from toResult or from reading the result field becomes a Left
                  // instead of escaping on the main thread.
                  Left(e)
                }
            )
          }
      )
    }
  }

}

/*
 * Runs the Alipay SDK payment for a signed string on a worker thread and reports the parsed
 * result. The returned function cancels delivery of the result.
 */
package com.liulishuo.llspay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.liulishuo.llspay.PathResult
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.withPath

object AlipayPayer {

  fun pay(
    input: AlipayPayRequestResponse,
    androidContext: Activity,
    context: PaymentRequester,
    callback: (PathResult<Result2<out Throwable, AlipayResp>>) -> Unit
  ): () -> Unit {

    val disposable = CompositeDisposable()

    val paths = listOf("createAlipayNativeRequest")
    // The task is built on the caller's thread; only payV2 runs on the worker.
    val payTask = PayTask(androidContext)

    context.launcherFactory.runOnWorker {
      try {
        val map = payTask.payV2(input.signedString, true)

        // A cancelled payment still runs, but its result is dropped here.
        if (!disposable.isDisposed)
          callback(AlipayResp.fromMap(map).withPath(paths + "parseAlipayNativeRequest"))
      } catch (e: Exception) {
        // A failure marks the task disposed and is reported with only the creation step in its
        // path.
        disposable()
        callback(Left<Exception>(e).withPath(paths))
      }
    }

    return disposable
  }
}

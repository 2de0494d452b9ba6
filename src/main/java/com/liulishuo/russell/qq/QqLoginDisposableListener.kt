/*
 * Adapts QQ SDK listener events to a callback that can be switched off. The callback lives in an
 * AtomicReference, and the dispose hook passed in registers a reset of that reference to null.
 * Each event becomes an Either and is sent only while the reference is still set.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.concurrent.atomic.AtomicReference

/**
 * The reference starts as callback2.
 */
class QqLoginDisposableListener(
  private val dispose: (() -> Unit) -> Unit,
  private val callback: ((Either<Throwable, QqAuthResponse>) -> Unit)?,
  callback2: ((Either<Throwable, QqAuthResponse>) -> Unit)?
) : AtomicReference<((Either<Throwable, QqAuthResponse>) -> Unit)?>(callback2),
  IUiListener {
  init {
    // once disposed, later SDK events are ignored
    dispose { set(null) }
  }

  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onError(error: UiError?) {
    get()?.invoke(Left(QQLoginError(error)))
  }

  /**
   * Parse failures arrive as a Left instead of an exception.
   */
  override fun onComplete(resp: Any?) {
    get()?.invoke(parseAuthResponse(resp))
  }
}

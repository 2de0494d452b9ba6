/*
 * Forwards QQ SDK login events to a callback held in an AtomicReference. A cancel becomes
 * QQLoginCancelledException, an error becomes QQLoginError, and a completed reply goes through
 * parseAuthResponse. The reset is added to listenerDisposables, so disposing that group clears the
 * reference, and events after that are dropped.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.concurrent.atomic.AtomicReference

/**
 * The reference starts as callback2.
 */
class QqLoginListener(
  private val callback: ((Either<Throwable, QqAuthResponse>) -> Unit)?,
  callback2: ((Either<Throwable, QqAuthResponse>) -> Unit)?,
  private val listenerDisposables: CompositeDisposable
) : AtomicReference<((Either<Throwable, QqAuthResponse>) -> Unit)?>(callback2),
  IUiListener {
  init {
    // once disposed, later SDK events are ignored
    listenerDisposables.addOrDispose { set(null) }
  }

  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onError(error: UiError?) {
    get()?.invoke(Left(QQLoginError(error)))
  }

  override fun onComplete(resp: Any?) {
    get()?.invoke(parseAuthResponse(resp))
  }
}

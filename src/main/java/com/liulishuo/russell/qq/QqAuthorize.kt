/*
 * Describes a QQ login request, meaning where to launch it from and which scope to ask for, and
 * the step that runs it. The step first subscribes to QQLoginHandler.INSTANCE.loginResult and then
 * calls Tencent.login with that same handler as the listener, so the reply reaches the callback
 * through that stream. The returned CompositeDisposable ends the subscription.
 */
package com.liulishuo.russell.qq

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.stream
import com.tencent.tauth.Tencent

/**
 * Only code in this module can create requests.
 */
class QqAuthorize internal constructor(
  val input: AuthorizeInput,
  val scope: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is QqAuthorize) return false

    if (input != other.input) return false
    if (scope != other.scope) return false

    return true
  }

  override fun hashCode(): Int {
    var result = input.hashCode()
    result = 31 * result + scope.hashCode()
    return result
  }

  override fun toString(): String =
      "QQAuthorize(input=$input, scope=$scope)"

  sealed class AuthorizeInput {
    abstract val isQr: Boolean

    data class ActivityInput(val activity: Activity, override val isQr: Boolean) : AuthorizeInput()
    /**
     * Only subclasses can create this type, because its constructor is protected. Its fields are
     * mutable, so its equality and hash follow their current values.
     */
    open class FragmentInput protected constructor() : AuthorizeInput() {
      var fragment: Fragment? = null
      override var isQr: Boolean = false

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FragmentInput) return false

        if (fragment != other.fragment) return false
        if (isQr != other.isQr) return false

        return true
      }

      override fun hashCode(): Int {
        var result = fragment?.hashCode() ?: 0
        result = 31 * result + if (isQr) 1 else 0
        return result
      }

      override fun toString(): String {
        return "FragmentInput(fragment=$fragment, isQR=$isQr)"
      }
    }
  }

  companion object AuthorizeAction
    : ProcessStep<Pair<Tencent, QqAuthorize>, QqAuthResponse>() {
    object AuthorizeDescriptor : Descriptor
    override val descriptor = AuthorizeDescriptor

    override operator fun AuthFlow.invoke(
      input: Pair<Tencent, QqAuthorize>,
      android: Context,
      callback: (Either<Throwable, QqAuthResponse>) -> Unit
    ): () -> Unit {
      // Holds the result subscription, so that both the caller's canceller and the first delivered
      // result can end it.
      val disposables = CompositeDisposable()
      val (tencent, authorize) = input

      // deliver the first login result, then dispose and clear the pending result
      disposables.addOrDispose(QQLoginHandler.INSTANCE.loginResult.stream.subscribe { result ->
        if (!disposables.isDisposed() && result != null) {
          callback(result)
          disposables()
          // Resets the shared value after delivery; the null check above skips this reset value.
          QQLoginHandler.INSTANCE.loginResult.value = null
        }
      })

      // login
      when (val i = authorize.input) {
        is AuthorizeInput.ActivityInput -> {
          // Both branches pass the same handler, so either launch mode reports to the stream
          // subscribed above.
          tencent.login(i.activity, authorize.scope, QQLoginHandler.INSTANCE, i.isQr)
        }
        is AuthorizeInput.FragmentInput -> {
          tencent.login(i.fragment, authorize.scope, QQLoginHandler.INSTANCE, i.isQr)
        }
      }

      // Invoking this ends the subscription, so a result that arrives later is not delivered.
      return disposables
    }
  }
}

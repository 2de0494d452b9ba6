/*
 * Turns a failure in the navigation activity into a short, centred toast. A ProcessorException is
 * first unwrapped to its root cause. The message is then chosen in this order: a non-blank
 * RussellException message, the GeeTest-cancelled text, the login-cancelled text, the SNS error
 * text when the cause is a Weibo or Wechat callback, and otherwise a default picked by the state's
 * type.
 */
package com.liulishuo.russell.ui.real_name

import android.view.Gravity
import android.widget.Toast
import com.liulishuo.russell.GeeTestCancelledException
import com.liulishuo.russell.LoginCancelledException
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.getRootCause
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.forEachTextView
import com.liulishuo.russell.weibo.WeiboCallback
import com.liulishuo.russell.wechat.WechatRequestListener

internal val NavigationErrorHandler: (NavigationActivity, Throwable) -> Unit = { activity, throwable ->
  val e = throwable.let {
    // When getRootCause returns null, the wrapper exception itself is kept.
    if (it is ProcessorException) {
      it.getRootCause() ?: it
    } else {
      it
    }
  }
  val message = if (e is RussellException && !e.msg.isNullOrBlank()) {
    e.msg
  } else if (e is GeeTestCancelledException) {
    activity.getString(R.string.rs_geetest_cancelled)
  } else {
    val rootCauseOfProcessorException = (e as? ProcessorException)?.getRootCause()
    val actualException = rootCauseOfProcessorException ?: e

    if (actualException is LoginCancelledException) {
      activity.getString(R.string.rs_login_cancelled)
    } else {
      val rootCause = (e as? ProcessorException)?.getRootCause() ?: e
      val shouldBeSns =
        when (rootCause) {
          is WeiboCallback, is WechatRequestListener -> {
            true
          }

          else -> {
            val actualRootCause = (e as? ProcessorException)?.getRootCause() ?: e
            actualRootCause is WeiboCallback || actualRootCause is WechatRequestListener
          }
        }

      if (shouldBeSns) {
        activity.getString(R.string.rs_sns_error)
      } else {
        // A type of 2 gets the login default message, and any other value gets the real-name
        // default.
        when (activity.stateOf().type) {
          2 -> activity.getString(R.string.rs_login_default_error_message)
          else -> activity.getString(R.string.rs_real_name_default_error_message)
        }
      }
    }
  }
  val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
  // Centre the toast text; a failure here is ignored.
  try {
    // Any throwable raised while walking the toast's views is caught, and the Right or Left value
    // is discarded.
    Right(toast.view?.forEachTextView {
      it.gravity = Gravity.CENTER
    })
  } catch (error: Throwable) {
    Left(error)
  }
  toast.setGravity(Gravity.CENTER, 0, 0)
  toast.show()
  Unit
}

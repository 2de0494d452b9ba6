/*
 * When a result Intent arrives, records a login_succeed event and then closes the activity with a
 * successful result.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class LoginSucceededConsumer(
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<Intent> {
  override fun accept(o: Intent) {
    return onLoginSucceeded(o)
  }

  private fun onLoginSucceeded(intent :Intent) {
    activity.tracker.track(
        eventName = "login_succeed",
        eventProps = mapOf(
            "login_platform" to "6",
            "provider" to "1"
        )
    )
    // The Intent gets loginFinish set to true and is set as the RESULT_OK result before finish, so
    // the caller receives it.
    activity.setResult(Activity.RESULT_OK, intent.putExtra("loginFinish", true))
    activity.finish()
  }
}

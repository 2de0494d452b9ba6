/*
 * Function object that builds a login handler for an activity by calling defaultLoginHandler with
 * only that activity.
 */
package com.liulishuo.russell.ui.phone_auth.ali

internal object LoginFlowCreator : (PhoneAuthActivity, PhoneAuthActivity.LoginListener) -> PhoneAuthActivity
.LoginHandler {
  override fun invoke(
    p1: PhoneAuthActivity,
    p2: PhoneAuthActivity.LoginListener
  ): PhoneAuthActivity.LoginHandler {
    return defaultLoginHandler(p1)
  }
}

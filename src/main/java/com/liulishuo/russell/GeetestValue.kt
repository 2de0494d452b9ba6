package com.liulishuo.russell

import android.app.Activity

/**
 * A request value carried together with the activity and the Geetest binding that
 * the captcha check runs with.
 */
data class GeetestValue<out A>(
  val activity: Activity,
  val gt3Bind: GeetestParams,
  val value: A
)

package com.liulishuo.russell.geetest

import android.content.Context
import com.geetest.sdk.b_2
import com.geetest.sdk.d
import com.liulishuo.russell.GeetestParams

/**
 * Registers the helper's teardown with dispose, so destory runs when the caller disposes the
 * session.
 */
fun createSession(
  context: Context,
  dispose: ((() -> Unit) -> Unit)
): GeetestParams {
  val geetestUtils = d(context)
  val config = b_2().apply {
    this.a(GeetestDialogCallback(onDialogResult = null))
  }
  geetestUtils.a(config)
  dispose { geetestUtils.destory() }
  return GeetestParams(geetestUtils, config)
}

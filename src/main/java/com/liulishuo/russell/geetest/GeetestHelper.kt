/*
 * Builds and initializes a Geetest utility for a context, hands its teardown to the caller's
 * dispose hook, and returns it with its config.
 */
package com.liulishuo.russell.geetest

import android.content.Context
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import com.liulishuo.russell.GeetestParams
import com.liulishuo.russell.runGeetest

object GeetestHelper {
  fun createGt3Bind(
    context: Context,
    dispose: ((() -> Unit) -> Unit)
  ): GeetestParams {
    val geetestUtils = GT3GeetestUtils(context)
    val config = GT3ConfigBean().apply {
      this.setListener(GeetestDialogCallback(null))
    }
    geetestUtils.init(config)
    // Teardown is only registered here; the dispose hook decides when it runs.
    dispose { runGeetest { geetestUtils.destory() } }
    return GeetestParams(geetestUtils, config)
  }
}

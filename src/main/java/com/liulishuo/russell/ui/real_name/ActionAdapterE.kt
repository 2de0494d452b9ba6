/*
 * Adapts a plain four-argument function so it can be used wherever a ProcessorStep is expected,
 * passing every argument through unchanged.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.ui.RussellTrackable

@Suppress("ClassName")
class ActionAdapterE(
    private val its: (AuthFlow<Any?, RussellTrackable?>, Any?, Context, (Throwable) -> Unit) -> () -> Unit
) : ProcessorStep {

  override fun invoke(
      p1: AuthFlow<Any?, RussellTrackable?>,
      arg: Any?,
      context: Context,
      callback: (Throwable) -> Unit
  ): () -> Unit {
    // The function returned here comes straight from its, with nothing wrapped around it.
    return its(p1, arg, context, callback)
  }

}

/*
 * Process step that decorates the real-name processor. Its callback at once receives a wrapped
 * processor that times each run and tracks its duration and success. The wrapped processor then
 * passes the result on. The object serves as its own descriptor.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.ProcessorInput
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

internal object RealNameProcessDescriptor :
    ProcessStep<ProcessorInput<Boolean?, RealName.Status>, AuthFlow.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>(),
    Descriptor {
  override val descriptor: Descriptor
    get() = this

  override fun AuthFlow.invoke(input: ProcessorInput<Boolean?, RealName.Status>,
                               android: Context,
                               callback: (Either<Throwable, AuthFlow.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>) -> Unit): () -> Unit {
    // Wraps the real-name step so that its load time and outcome are tracked
    callback(Right { innerInput, android, callback ->
      val start = System.currentTimeMillis()
      // Runs the wrapped processor with the same AuthFlow receiver. The start time is taken before
      // this call, so the duration covers the whole asynchronous wait. For example, a start of
      // 1000 and a result at 1350 give "350".
      input(this, innerInput, android) { result ->
        val costTime = System.currentTimeMillis() - start
        // is_success is "true" for Right and "false" for Left. All values are sent as strings.
        android.tracker2().track("realname_loadtime", mapOf(
            "duration" to costTime.toString(),
            "realname_process" to "1",
            "is_success" to when (result) {
              is Left -> false
              is Right -> true
            }.toString()))

        // The result is forwarded unchanged, after tracking.
        callback(result)
      }
    })
    // The wrapping is delivered synchronously above, so this step has nothing to cancel.
    return NoOps
  }
}

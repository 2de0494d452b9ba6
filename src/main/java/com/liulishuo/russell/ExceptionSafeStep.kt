/*
 * Runs a synchronous transform on the previous result, then hands off to the next step. If the
 * transform throws, the exception goes to the callback and the next step is never started.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

private class ExceptionSafeStep(private val inJ: Step,
                                private val inK: StepK) : Step {
  override fun invoke(p1: ProcessorSuccess, p2: AuthFlow, p3: Context,
                      p4: StepCb): Cancel {
    // Reports the failure at once and returns an empty lambda as the cancel handle, since nothing
    // is left running.
    val reportFailure: (Either<Throwable, ProcessorSuccess>) -> Cancel = { result ->
      p4(result)
      {}
    }
    // invoke with the previous output and wrap the result with an Either / Right
    var f1: Either<Throwable, Any?> = try {
      Right(inK(p2, p1.result))
    } catch (e1: Throwable) {
      Left(e1)
    }
    f1 = when (f1) {
      is Right -> f1
      is Left -> Left(ProcessorException.wrapWithDescriptors(f1.value, p1.descriptors))
    }
    // On success, inJ gets p1 with its result replaced and owns both the callback and the returned
    // cancel handle.
    return when (f1) {
      is Left -> reportFailure(Left(f1.value))
      is Right -> inJ(p1.withResult(f1.value), p2, p3, p4)
    }
  }
}

/*
 * Applies inK to the incoming step's result before handing the changed success on to inJ. If inK
 * throws, the error is wrapped with this step's descriptors and sent straight to callback, and inJ
 * is not started.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right

internal class ErrorWrappingStage<C : AuthFlow>(
    private val inJ: (ProcessorSuccess<*>, C, Context, (Either<*, *>) -> Unit) -> () -> Unit,
    private val inK: C.(Any?) -> Any?
) {

    operator fun invoke(
        success: ProcessorSuccess<*>,
        context: C,
        androidContext: Context,
        callback: (Either<*, *>) -> Unit
    ): () -> Unit {

        // Gives the failure path a cancel function of the same shape as inJ's, using NoOps.noOp
        // because nothing is left running.
        val notifyCallback = { o: Either<*, *> ->
            callback(o)
            NoOps.noOp
        }

        var attempt: Either<*, *> = try {
            // Example: with result 3 and an inK that doubles it, inJ receives a success carrying
            // 6.
            Right(context.inK(success.result))
        } catch (e: Throwable) {
            Left(e)
        }

        // failures get the descriptors of the current step attached
        attempt = when (attempt) {
            is Right -> attempt
            is Left -> Left(ProcessorException.wrapIfProcessorFailure(attempt.value, success.descriptors))
        }

        // On success the caller gets inJ's own cancel function, so cancelling here cancels the
        // work further down.
        return when (attempt) {
            is Left -> notifyCallback(Left(attempt.value))
            is Right -> inJ(
                success.withResult(attempt.value),
                context,
                androidContext,
                callback
            )
        }
    }
}

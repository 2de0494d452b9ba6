package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps

/**
 * Bind operator.
 *
 * Maps the result of the incoming [ProcessorSuccess] with [inK]. If an exception is thrown by
 * [inK], the exception will be wrapped with [ProcessorException] and the original descriptors
 * and passed to the callback.
 *
 * @param inJ the next action. It will not be called if [inK] throws an exception.
 */
class TryBindOperatorFour(private val inJ: Operator<ProcessorSuccess, Any?>,
                          private val inK: (AuthFlow, Any?) -> Any?) : ((ProcessorSuccess, AuthFlow, Context, (Any?) -> Unit) ->
        () -> Unit) {

    /**
     * Returns the disposer of inJ, or a no-op disposer when inK throws and inJ is skipped.
     */
    override fun invoke(p1: ProcessorSuccess, p2: AuthFlow, p3: Context,
                        p4: (Any?) -> Unit): () -> Unit {
        val self = this

        return run {
            // Reports a result and yields a no-op disposer, so the failure path returns in one
            // expression.
            val unitCallback: (Any?) -> () -> Unit = { result ->
                p4(result)
                noOps()
            }

            // map the current result with inK; a thrown exception becomes a wrapped Left.
            val f1: Either<Throwable, Any?> = try {
                Right(self.inK.invoke(p2, p1.result))
            } catch (e: Throwable) {
                // Wrapping with the incoming descriptors happens inside the catch, so the Left
                // already holds the wrapped exception.
                Left(ProcessorException.wrapWithDescriptors(e, p1.descriptors))
            }

            // if it's left, we don't need to bind the next processor, so directly complete
            // the callback.
            val right = when (f1) {
                is Left -> {
                    // The callback receives a new Left of the wrapped exception; inJ is never
                    // invoked on this path.
                    return@run unitCallback(Left(f1.value))
                }
                is Right -> {
                    // A null returned by inK is still a success and becomes the result passed to
                    // inJ.
                    f1.value
                }
            }

            // f1 was Right, so bind the next operator with its value.
            return@run self.inJ.invoke(p1.withResult(right), p2, p3, p4)
        }
    }

}

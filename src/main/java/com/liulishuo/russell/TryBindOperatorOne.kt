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
class TryBindOperatorOne<outE>(private val inJ: Operator<ProcessorSuccess, outE>,
                               private val inK: (AuthFlow, Any?) -> outE?
       ) : ((ProcessorSuccess, AuthFlow, Context, (Either<outE?>) -> Unit) ->
                    () -> Unit) {

        /**
         * Returns the disposer of the next step, or a no-op disposer when inK throws and inJ is
         * never started.
         */
        override fun invoke(p1: ProcessorSuccess, p2: AuthFlow, p3: Context, p4: (Either<outE?>) -> Unit): () -> Unit {
            val self = this

            return run {
                // Adapts the callback to the run block's return type, so a failure can report and
                // return a no-op disposer in one expression.
                val unitCallback: (Either<outE?>) -> () -> Unit = { result ->
                    p4(result)
                    noOps()
                }

                // map the current result with inK; a thrown exception becomes Left.
                val f1: Either<outE?> = try {
                    // exception is here!!!!
                    Right(self.inK.invoke(p2, p1.result))
                } catch (e: Throwable) {
                    // Throwable is caught, not just Exception, so errors raised by inK also end up
                    // on the callback.
                    Left(e)
                }

                // if it's left, we don't need to bind the next processor, so directly complete
                // the callback.
                val right = when (f1) {
                    is Left -> {
                        // Wrapping happens here rather than in the catch, attaching the incoming
                        // descriptors to the failure; inJ is skipped.
                        return@run unitCallback(Left(ProcessorException.wrapWithDescriptors(
                                                    f1.value, p1.descriptors)))
                    }
                    is Right -> {
                        // A null from inK is still Right and is passed on to inJ as the new
                        // result.
                        f1.value
                    }
                }

                // f1 was Right, so bind the next operator with its value.
                return@run self.inJ.invoke(p1.withResult(right), p2, p3, p4)
            }
        }

    }

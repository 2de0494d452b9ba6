package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps

class TryBindOperatorTwo<outE>(private val inJ: Operator<ProcessorSuccess, outE>,
                               private val inK: (AuthFlow, Any?) -> outE?
    ) : ((ProcessorSuccess, AuthFlow, Context, (Either<outE?>) -> Unit) ->
        () -> Unit) {

    /**
     * Returns the disposer of inJ, or a no-op disposer when inK throws before inJ starts.
     */
    override fun invoke(p1: ProcessorSuccess, p2: AuthFlow, p3: Context,
                        p4: (Either<outE?>) -> Unit):
            () -> Unit {
        val self = this

        return run {
            // Reports a result and yields a no-op disposer, matching the return type of the run
            // block.
            val unitCallback: (Either<outE?>) -> () -> Unit = { result ->
                p4(result)
                noOps()
            }

            // map the current result with inK; a thrown exception becomes Left.
            val f1: Either<outE?> = try {
                // exception is here!!!!
                Right(self.inK.invoke(p2, p1.result))
            } catch (e: Throwable) {
                // Catching Throwable routes errors from inK to the callback instead of the caller.
                Left(e)
            }

            // if it's left, we don't need to bind the next processor, so directly complete
            // the callback.
            val right = when (f1) {
                is Left -> {
                    // The failure carries the descriptors of the incoming success; inJ never runs
                    // on this path.
                    return@run unitCallback(Left(ProcessorException.wrapWithDescriptors(
                            f1.value, p1.descriptors)))
                }
                is Right -> {
                    // A null mapped value counts as success and becomes the result handed to inJ.
                    f1.value
                }
            }

            // f1 was Right, so bind the next operator with its value.
            return@run self.inJ.invoke(p1.withResult(right), p2, p3, p4)
        }
    }
}

package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

abstract class ProcessStep<T, out R> : Processor<T, R>, ProcessorSource<T, R>,
  (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {

  // A step is the source of its own processor, so it can be started (toSingle, process) as is.
  override val processor: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
    get() = this

  abstract val descriptor: Descriptor

  override val tag: String
    get() = descriptor.toString()

  // The step is its own processor: invoke below runs it.
  override fun build(): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit = this

  override operator fun invoke(
    input: ProcessorSuccess<T>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
  ): () -> Unit {
    // When the flow is an AuthScope, a function registered for this step replaces the step's own
    // processing; otherwise the step runs itself.
    val injected = (context as? AuthScope)?.run { this@ProcessStep.swizzled() } ?: this
    return with(injected) {
      context(input.result, android) { either: Either<Throwable, R> ->
        when (either) {
          is Right -> {
            // This descriptor is appended only when it is not already last, so a step that
            // re-enters itself is not listed twice; a fresh start has an empty list.
            val descriptors = input.descriptors
            callback(
              Either.right(
                ProcessorSuccess(
                  descriptors = if (descriptors.lastOrNull() != descriptor) descriptors + descriptor else descriptors,
                  result = either.value
                )
              )
            )
          }
          is Left -> {
            // A ProcessorException from a nested step keeps its own descriptor path and root
            // cause, so the failure is not wrapped twice; any other error is wrapped with this
            // input's path.
            val e = either.value
            fun getDescriptors(descriptors: List<Descriptor>) =
              descriptors.let { if (it.lastOrNull() != descriptor) it + descriptor else it }

            callback(
              Either.left(
                when (e) {
                  is ProcessorException ->
                    ProcessorException.wrapWithDescriptors(e.rootCause, getDescriptors(processors(e)))
                  else ->
                    ProcessorException.wrapWithDescriptors(e, getDescriptors(input.descriptors))
                }
              )
            )
          }
        }
      }
    }
  }
}

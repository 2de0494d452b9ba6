/*
 * Maps process steps to replacement ProcessorStep implementations held in a ConcurrentHashMap.
 * swizzled routes a registered step to its replacement and returns other steps unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import java.util.concurrent.ConcurrentHashMap

class ProcessorRegistry(
  map: Map<ProcessStep<*, *>, out ProcessorStep<*, *>>
) : AuthScope {

  private val processors: MutableMap<ProcessStep<*, *>, ProcessorStep<*, *>> =
    ConcurrentHashMap(map)

  override fun <T, R> ProcessStep<T, R>.swizzled(): Processor<T, R> =
    when (val step = processors[this]) {
      null -> this
      else ->
        object : Processor<T, R> {
          override fun AuthFlow.invoke(
            value: T,
            android: Context,
            callback: (Either<Throwable, R>) -> Unit
          ): () -> Unit {
            @Suppress("UNCHECKED_CAST")
            val func = step as ProcessorStep<T, R>
            return func(this, value, android, callback)
          }
        }
    }

  /**
   * Bindings are copied, so later registrations on either registry don't reach the other.
   */
  fun copy(): AuthScope = ProcessorRegistry(processors)

  override fun <T, R> bindAction(step: ProcessStep<T, R>, stepImpl: ProcessorStep<T, R>): () -> Unit =
    register(step, stepImpl)

  fun <T, R> register(x: ProcessStep<T, R>, y: ProcessorStep<T, R>): () -> Unit {
    processors[x] = y
    // The returned function removes the key even if a later register replaced this binding.
    return { processors.remove(x) }
  }
}

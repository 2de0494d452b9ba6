/*
 * Caches a function's first result in the inherited value; later calls return that result whatever
 * their input.
 */
package com.liulishuo.russell.internal

internal abstract class CachedFunction<A, B> : LazyValue<B>(), (A) -> B {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(input: A): B =
          value.let { cached ->
            if (cached == LazyValue.UNINITIALIZED) {
              synchronized(this) {
                value.let {
                  // Rechecked under the lock so two racing first callers don't both compute.
                  if (it == LazyValue.UNINITIALIZED) {
                    compute(input)
                        .apply { value = this }
                  } else it as B
                }
              }
            } else cached as B
          }

  abstract fun compute(input: A): B

  companion object
}

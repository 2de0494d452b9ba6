/*
 * A no-argument function that returns the same stored value on every call.
 */
package com.liulishuo.russell.internal

internal class ConstantFunction<R>(private val value: R) : () -> R {
  override fun invoke(): R {
    return value
  }
}

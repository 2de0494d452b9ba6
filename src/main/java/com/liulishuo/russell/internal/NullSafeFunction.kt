/*
 * Wraps a function so null input skips the delegate and returns null.
 */
package com.liulishuo.russell.internal

internal class NullSafeFunction(val delegate: (Any?) -> Any?) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? = value?.let { delegate(it) }
}

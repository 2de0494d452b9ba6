/*
 * Appends any value to a string through StringBuilder, so a null value becomes "null".
 */
package com.liulishuo.russell.internal

internal object StringPlus : (String, Any?) -> String {
  override fun invoke(p1: String, p2: Any?) = StringBuilder(p1).append(p2).toString()
}

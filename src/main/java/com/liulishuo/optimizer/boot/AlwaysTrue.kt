/*
 * Predicate that accepts every string, ignoring its argument.
 */
package com.liulishuo.optimizer.boot

object AlwaysTrue : (String) -> Boolean {
  override fun invoke(p1: String): Boolean {
    return true
  }
}

/*
 * Predicate that ignores its string and is true when the holder's app runs in the process named
 * after its package.
 */
package com.liulishuo.optimizer.boot

class CurrentProcessCheck(private val holder: AppHolder) : (String) -> Boolean {
  override fun invoke(p1: String): Boolean {
    return ProcessUtils.isCurrentProcess(holder.app)
  }
}

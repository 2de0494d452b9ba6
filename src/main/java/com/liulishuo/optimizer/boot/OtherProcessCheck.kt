/*
 * Predicate that ignores its string and negates CurrentProcessCheck's test on the holder's app.
 */
package com.liulishuo.optimizer.boot

class OtherProcessCheck(private val holder: AppHolder) : (String) -> Boolean {
  override fun invoke(p1: String): Boolean {
    return !ProcessUtils.isCurrentProcess(holder.app)
  }
}

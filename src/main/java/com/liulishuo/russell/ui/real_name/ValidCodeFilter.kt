/*
 * Lets through only input strings whose length is exactly six characters.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Predicate

internal object ValidCodeFilter : Predicate<String> {
  override fun test(t: String): Boolean = isSixDigits(t)

  private fun isSixDigits(value: String): Boolean = value.length == 6
}

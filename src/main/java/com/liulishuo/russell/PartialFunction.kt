/*
 * A function paired with an accepts test for the inputs it handles.
 */
package com.liulishuo.russell

interface PartialFunction<I, O> : (I) -> O {
  fun accepts(input: I): Boolean

  /**
   * One shared instance serves every type through an unchecked cast; it accepts nothing and throws
   * if invoked.
   */
  private object EmptyPartialFunction : PartialFunction<Any?, Any?> {
    override fun accepts(input: Any?): Boolean = false
    override fun invoke(p1: Any?): Any? = throw IllegalArgumentException("empty is not defined at $p1")
  }

  companion object {
    fun <I, O> empty(): PartialFunction<I, O> {
      @Suppress("UNCHECKED_CAST")
      return EmptyPartialFunction as PartialFunction<I, O>
    }
  }
}

package com.liulishuo.russell

class ErrorChain<I, O> {
  /**
   * Starts empty, so it accepts nothing until setFunction is called.
   */
  private var function: PartialFunction<Any, out O> = PartialFunction.empty()

  fun setFunction(function: PartialFunction<Any, out O>) {
    this.function = function
  }

  fun getFunction(): PartialFunction<Any, O> {
    @Suppress("UNCHECKED_CAST")
    return function as PartialFunction<Any, O>
  }

  /**
   * Unchecked cast. Inputs are not checked against I.
   */
  fun getTypedFunction(): PartialFunction<I, O> {
    @Suppress("UNCHECKED_CAST")
    return function as PartialFunction<I, O>
  }
}

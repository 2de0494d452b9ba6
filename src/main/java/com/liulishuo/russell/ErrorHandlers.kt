/*
 * Combinators over PartialFunction: orElse picks the first function that accepts an input, and
 * invokeOrPass turns a partial function into a total one.
 */
@file:JvmName("ErrorHandlers")
package com.liulishuo.russell

infix fun <A, B> PartialFunction<in A, out B>.orElse(g: PartialFunction<in A, out B>): PartialFunction<A, B> {
  return object : PartialFunction<A, B> {
    override fun invoke(p1: A): B {
      // The left side wins when both accept; if neither accepts, g is called anyway.
      val target = when {
        this@orElse.accepts(p1) -> this@orElse
        else                    -> g
      }

      return target(p1)
    }

    override fun accepts(input: A): Boolean {
      return this@orElse.accepts(input) || g.accepts(input)
    }
  }
}

/**
 * An input the function does not accept is returned as is.
 */
fun <A> PartialFunction<in A, out A>.invokeOrPass(): ((A) -> A) {
  return object :((A) -> A) {
    override fun invoke(p1: A): A {
      return when {
        this@invokeOrPass.accepts(p1) -> this@invokeOrPass(p1)
        else                          -> p1
      }
    }
  }
}

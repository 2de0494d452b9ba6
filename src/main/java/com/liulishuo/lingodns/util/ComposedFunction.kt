package com.liulishuo.lingodns.util

/**
 * Chains two functions, so invoke applies g first and then f.
 */
class ComposedFunction<A, B, C>(private val f: (B) -> C, private val g: (A) -> B) : (A) -> C {
    override fun invoke(p1: A) = f(g(p1))
}

package com.liulishuo.russell

/**
 * A flow that carries its own processing for some steps: a step run in it is swizzled, that is
 * replaced by what the scope has registered for it (itself when nothing is).
 */
interface AuthScope {
    fun <T, R> ProcessStep<T, R>.swizzled(): Processor<T, R>
}

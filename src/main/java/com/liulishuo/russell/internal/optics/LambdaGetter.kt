/*
 * Adapts a plain function into a WGetter, so wget returns exactly what the function returns.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either

class LambdaGetter<A, B> (private val f: (A) -> Pair<String, Either<Throwable, B>>) : WGetter<A, B> {
    override fun wget(p: A): Pair<String, Either<Throwable, B>> = f(p)
}

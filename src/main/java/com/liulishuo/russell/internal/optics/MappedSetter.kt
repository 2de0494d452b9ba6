/*
 * Turns a WSetter of B into a setter of C by converting each written value with f before
 * delegating.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either

class MappedSetter<A, B, C>(private val setter: WSetter<A, B>, private val f: (C) -> B) : WSetter<A, C> {
    override fun wset(p: A, q: C): Pair<String, Either<Throwable, A>> = setter.wset(p, f(q))
}

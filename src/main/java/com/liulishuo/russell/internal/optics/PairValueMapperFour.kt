package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Calls g, maps only a Right value through f, and keeps a Left and the string label as they are.
 * The Pair comes back typed only as Any?.
 */
class PairValueMapperFour(val g: (Any?) -> Pair<String, Either<Throwable, Any?>>, val f: (Any?) -> Any?) : ((Any?) -> Any?) {
    override operator fun invoke(p: Any?): Any? {
        val (s, e) = g.invoke(p)
        return s to when (e) {
            is Right -> Right(f.invoke(e.value))
            is Left -> e
        }
    }
}

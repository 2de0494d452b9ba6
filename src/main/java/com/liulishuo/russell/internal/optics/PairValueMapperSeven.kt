package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Runs g, then transforms a successful Right value with f while leaving a Left failure and the
 * label untouched. It returns the Pair as an untyped Any?.
 */
class PairValueMapperSeven(val g: (Any?) -> Pair<String, Either<Throwable, Any?>>, val f: (Any?) -> Any?) : ((Any?) -> Any?) {
    override operator fun invoke(p: Any?): Any? {
        val (s, e) = g.invoke(p)
        return s to when (e) {
            is Right -> Right(f.invoke(e.value))
            is Left -> e
        }
    }

}

package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Runs g on the input, then applies f to the value of a Right result. A Left and the label pass
 * through unchanged, and the resulting Pair is returned typed as Any?.
 */
class PairValueMapperEight  (val g: (Any?) -> Pair<String, Either<Throwable, Any?>>, val f: (Any?) -> Any?) : ((Any?) -> Any?) {
    override operator fun invoke(p: Any?): Any? {
        val (s, e) = g.invoke(p)
        return s to when (e) {
            is Right -> Right(f.invoke(e.value))
            is Left -> e
        }
    }
}

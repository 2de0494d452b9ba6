package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonStringSetter(
    private val stringWriterM: (String, String) -> String,
    private val ise: Function1<*, *>
) : WSetter<Any?, Any?> {
    // Reads the string content of the value; a failure becomes a Left with an empty log.
    override fun wset(b: Any?, a: Any?): Pair<String, Either<Throwable, Any?>> {
        // This cast sits outside the try, so a non-JsonValue argument throws instead of becoming a
        // Left.
        a as JsonValue
        val result: Either<Throwable, Any?> = try {
            // Any JsonValue that is not a JsonString fails this cast and is returned as a Left.
            Right((a as JsonValue.JsonString).stringValue())
        } catch (e: Throwable) {
            Left(e)
        }
        // `b` is never read; the result depends only on `a`.
        return "" to result
    }
}

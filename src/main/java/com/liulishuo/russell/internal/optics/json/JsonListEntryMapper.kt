package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

// source yields Pair<String, Either<Throwable, JsonValue.ListValue>>; a Right is unwrapped to its list
class JsonListEntryMapper(private val source: (Any?) -> Any?) :
    (Any?) -> Any? {
  override fun invoke(it: Any?): Any? {
    val source =
        source(it) as Pair<String, Either<Throwable, JsonValue.ListValue>>

    // The key is kept as is. Only a Right is rewritten to its plain list, and a Left passes
    // through unchanged.
    return source.first to when (val v = source.second) {
      is Right -> Right(v.value.list)
      is Left -> v
    }
  }
}

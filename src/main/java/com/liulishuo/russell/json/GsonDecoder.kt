/*
 * Decodes JSON strings with Gson into an Either, giving Right with the value or Left with the
 * error instead of throwing.
 */
package com.liulishuo.russell.json

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.russell.Decoder
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object GsonDecoder : Decoder<Gson> {
  override fun <T> Gson.decode(input: String, clazz: Class<T>): Either<Throwable, T> = try {
    // Gson yields null for blank input; report that as malformed JSON.
    val decoded: T? = fromJson(input, clazz)
    if (decoded != null) Right(decoded) else Left(MalformedJsonException(input))
  } catch (t: Throwable) {
    Left(t)
  }
}

/*
 * Gson-backed Decoder that reports parse failures as Left values instead of throwing.
 */
package com.liulishuo.llspay.gson

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.llspay.Decoder
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

object GsonDecoder: Decoder<Gson> {

  override fun <T> Gson.decode(input: String, clazz: Class<T>): Result2<Throwable, T> = try {
    // A null from fromJson becomes a MalformedJsonException holding the raw input.
    fromJson(input, clazz)?.let(::Right) ?: Left(MalformedJsonException(input))
  } catch (e: Throwable) {
    Left(e)
  }
}

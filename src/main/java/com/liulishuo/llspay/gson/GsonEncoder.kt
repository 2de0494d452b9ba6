/*
 * Encoder that serializes a value to JSON with the receiver Gson.
 */
package com.liulishuo.llspay.gson

import com.google.gson.Gson
import com.liulishuo.llspay.Encoder

object GsonEncoder: Encoder<Gson> {

  override fun <T : Any> Gson.encode(input: T): String = toJson(input)

}

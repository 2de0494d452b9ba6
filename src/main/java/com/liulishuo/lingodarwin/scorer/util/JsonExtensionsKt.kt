/*
 * Serializes any non-null object to a JSON string with a fresh default Gson instance.
 */
package com.liulishuo.lingodarwin.scorer.util

import com.google.gson.Gson

fun Any.toJson(): String = Gson().toJson(this)

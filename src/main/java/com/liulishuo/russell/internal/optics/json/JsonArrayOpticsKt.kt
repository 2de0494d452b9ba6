/*
 * Composes a getter that yields a JsonValue with the JSON-array getter, so the result reads a
 * list.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.composeGetter

fun <A> arrayGetter(arr: WGetter<in A, out JsonValue>): WGetter<A, List<*>> =
    @Suppress("UNCHECKED_CAST")
    (arr as WGetter<A, JsonValue>).composeGetter(JsonValue.JsonArray.asArrayGetter)

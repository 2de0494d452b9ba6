/*
 * Wraps a string-keyed map as JsonValue.MapValue, widening its value type by cast.
 */
package com.liulishuo.russell.internal.optics.json

private object JsonMapToObjectConstructor : (Map<String, *>) -> JsonValue.MapValue {
  override fun invoke(p1: Map<String, *>): JsonValue.MapValue {
    return JsonValue.MapValue(p1 as Map<String, Any?>)
  }
}

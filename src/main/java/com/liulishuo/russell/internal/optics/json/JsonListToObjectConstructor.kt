/*
 * Wraps a list in JsonValue.ListValue, casting it to List<JsonValue> without checking elements.
 */
package com.liulishuo.russell.internal.optics.json

internal object JsonListToObjectConstructor : (List<*>) -> JsonValue.ListValue {
  override fun invoke(p1: List<*>): JsonValue.ListValue {
    return JsonValue.ListValue(p1 as List<JsonValue>)
  }
}

/*
 * Maps any non-null input to JsonValue.NullValue, ignoring the input.
 */
package com.liulishuo.russell.internal.optics.json

private object JsonNullValueSupplier : (Any) -> JsonValue.NullValue {
  override fun invoke(it: Any): JsonValue.NullValue {
    return JsonValue.NullValue
  }
}

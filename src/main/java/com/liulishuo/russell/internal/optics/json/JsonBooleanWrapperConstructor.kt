/*
 * Builds a JsonValue.BooleanValue from a Boolean, visible across the module.
 */
package com.liulishuo.russell.internal.optics.json

internal object JsonBooleanWrapperConstructor : (Boolean) -> JsonValue.BooleanValue {
  override fun invoke(p1: Boolean): JsonValue.BooleanValue {
    return JsonValue.BooleanValue(p1)
  }
}

/*
 * Extracts the underlying string-keyed map from a JsonValue.MapValue.
 */
package com.liulishuo.russell.internal.optics.json

private object JsonObjectToMapGetter : (JsonValue.MapValue) -> Map<String, Any?> {
  override fun invoke(it: JsonValue.MapValue): Map<String, Any?> {
    return it.map
  }
}

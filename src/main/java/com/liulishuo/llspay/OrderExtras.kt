/*
 * Holds optional business and llspay extra string maps, both null by default.
 */
package com.liulishuo.llspay

data class OrderExtras(
  val businessExtra: Map<String, String>? = null,
  val llspayExtra: Map<String, String>? = null
)

package com.liulishuo.llspay

class OrderMap(private val map: Map<String, Any?>) {
  // Keys missing from the map read as null instead of throwing.
  private val defaultValues = map.withDefault { null }
  /**
   * Each property reads the entry whose key matches its name, so names must match the map's
   * snake_case keys.
   */
  val amount_cents: Int? by defaultValues
  val status: Int? by defaultValues
  val order_number: String? by defaultValues
  val payment_amount_cents: Int? by defaultValues

  override fun toString(): String = map.toString()
}

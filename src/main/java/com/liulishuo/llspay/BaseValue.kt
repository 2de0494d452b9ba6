/*
 * Wraps a string as one of three kinds of product identifier behind one sealed type.
 */
package com.liulishuo.llspay

sealed class BaseValue {
  companion object {
    @JvmStatic
    fun productId(value: String): BaseValue = ProductId(value)
    @JvmStatic
    fun upc(value: String): BaseValue = Upc(value)
    @JvmStatic
    fun iapProductId(value: String): BaseValue = IapProductId(value)
  }
}

/*
 * Names an order bundle; its parceler encodes just the name, reusing the string codec.
 */
package com.liulishuo.llspay

import com.liulishuo.llspay.internal.Parcelables

data class OrderBundle(val name: String) {
  companion object {
    val parceler = Parcelables.StringCodec.map(::OrderBundle, OrderBundle::name)
  }
}

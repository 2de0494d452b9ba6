/*
 * One raw page of orders, with nullable paging fields and order list.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
data class RawOrderPage(
  val currentPage: Int?,
  val total: Int?,
  val orders: List<RawOrderDetail>?
)

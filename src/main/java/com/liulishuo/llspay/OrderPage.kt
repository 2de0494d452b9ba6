/*
 * Holds one page of order details, with the current page number and a total.
 */
package com.liulishuo.llspay

data class OrderPage(
  val currentPage: Int,
  val total: Int,
  val orders: List<OrderDetail>
)

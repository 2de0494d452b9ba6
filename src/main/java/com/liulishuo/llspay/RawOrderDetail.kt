/*
 * Raw order record with every field nullable; @Keep stops code shrinking from renaming or removing
 * it, so field names stay intact.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
data class RawOrderDetail(
  val bundles: List<RawOrderBundle>?,
  val orderNumber: String?,
  val orderStatus: Int?,
  val amountCents: Int?,
  val paymentAmountCents: Int?,
  val displayPaymentAmount: String?,
  val paymentMode: Int?,
  val paymentModeName: String?,
  val createdAt: Long?,
  val id: Long?
)

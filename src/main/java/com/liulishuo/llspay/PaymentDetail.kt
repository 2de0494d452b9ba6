/*
 * Pairs an order with its product bundle so that both can be parceled as one value.
 */
package com.liulishuo.llspay

import com.liulishuo.llspay.internal.Parcelables

data class PaymentDetail(
  val order: Order2,
  val bundle: ProductBundle
) {
  companion object {
    /**
     * Combines the two existing codecs into a pair codec, then maps between that pair and
     * PaymentDetail, with the order first and the bundle second.
     */
    val parceler: Parcelables.ParcelCodec<PaymentDetail> =
      Parcelables.PairCodec(Order2.PARCELER, ProductBundle.serializer).map(
        { pair ->
          PaymentDetail(pair.first, pair.second)
        }, { paymentDetail ->
          paymentDetail.order to paymentDetail.bundle
        })
  }
}

/*
 * Optional subject and body sent with an Alipay payment request.
 */
package com.liulishuo.llspay.alipay

data class AlipayPayRequestExtras(
  val subject: String? = null,
  val body: String? = null
)

/*
 * Error reported when an Alipay payment is cancelled, carrying its result status, result and memo.
 */
package com.liulishuo.llspay.alipay

import com.liulishuo.llspay.PayError

data class AliPayCancelled(
  val resultStatus: String,
  val result: String?,
  val memo: String?
) : Exception("Alipay cancelled resultStatus: $resultStatus, result: $result, memo: $memo"),
  PayError

/*
 * Alipay payment failure carrying the status, result and memo strings.
 */
package com.liulishuo.llspay.alipay

data class AliPayException (val resultStatus: String, val result: String?, val memo: String?)
  : Exception("Alipay failed resultStatus: $resultStatus, result: $result, memo: $memo")

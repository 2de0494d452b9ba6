/*
 * Wraps the response from whichever payment channel finished, with one subclass per channel, so a
 * `when` over them can be exhaustive.
 */
package com.liulishuo.llspay

import com.liulishuo.llspay.alipay.AlipayResp
import com.liulishuo.llspay.qq.QPayResponse
import com.liulishuo.llspay.wechat.WechatPayResponse

sealed class PaymentResult {
  data class WechatPay(val value: WechatPayResponse) : PaymentResult()
  data class QPay(val value: QPayResponse) : PaymentResult()
  /**
   * This channel carries no response data, so its value is always Unit.
   */
  data class HuaweiPay(val value: Unit) : PaymentResult()

  data class AliPay(val value: AlipayResp) : PaymentResult()
}

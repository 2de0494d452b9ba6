/*
 * Holds the fields of a QPay payment reply as strings, plus a flag for WeChat.
 */
package com.liulishuo.llspay.qq

data class QPayResponse(
  val isWechat: Boolean,
  val transactionId: String, // transaction id
  val payTime: String,
  val totalFee: String,
  val callbackUrl: String,
  val spData: String,
  val serialNumber: String
) {

  /**
   * Uses the label QPayResp and lists all seven fields in declaration order.
   */
  override fun toString(): String {
    return "QPayResp(isWechat=$isWechat, transactionId=$transactionId, payTime=$payTime, totalFee=$totalFee, " +
        "callbackUrl=$callbackUrl, spData=$spData, serialNumber=$serialNumber)"
  }
}

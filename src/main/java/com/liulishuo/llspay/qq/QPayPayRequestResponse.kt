package com.liulishuo.llspay.qq

/**
 * the qq pay request parameters, checked and parsed from [RawQPayPayRequestResponse]
 */
data class QPayPayRequestResponse(
  val appId: String,
  val bargainorId: Long,
  val tokenId: String,
  val nonce: String,
  val pubAcc: String,
  val sig: String,
  val sigType: String,
  val pubAccHint: String,
  val timeStamp: Long,
  val serialNumber: String
)

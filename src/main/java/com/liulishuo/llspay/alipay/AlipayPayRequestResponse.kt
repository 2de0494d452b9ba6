/*
 * Holds the signed order string that the Alipay SDK pays with.
 */
package com.liulishuo.llspay.alipay

data class AlipayPayRequestResponse(val signedString: String)

/*
 * Response body with a signed string that defaults to null.
 */
package com.liulishuo.llspay.alipay

import com.liulishuo.llspay.network.LLSPayResponse

data class RawAlipayPayRequestResponse(var signedString: String? = null) : LLSPayResponse()

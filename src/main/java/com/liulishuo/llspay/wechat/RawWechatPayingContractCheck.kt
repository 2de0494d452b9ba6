/*
 * Module-internal network response for a paying contract check, with one nullable result string,
 * kept from shrinking.
 */
package com.liulishuo.llspay.wechat

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
internal data class RawWechatPayingContractCheck(
    val result: String?
) : LLSPayResponse()

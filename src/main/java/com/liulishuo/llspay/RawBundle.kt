/*
 * Holds nullable bundle fields with snake_case names as a response type, and is kept through code
 * shrinking by @Keep.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawBundle(
    val bundle_upc: String?,
    val name: String?,
    val price_cents: Long?,
    val original_price_cents: Long?,
    val short_desc: String?,
    val desc: String?,
    val cover_url: String?,
    val status: Int?
) : LLSPayResponse()

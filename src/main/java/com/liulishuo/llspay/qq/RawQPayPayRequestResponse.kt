/*
 * Pay request response as parsed from the network, with every field nullable. @Keep stops code
 * shrinking from renaming or removing it.
 */
package com.liulishuo.llspay.qq

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawQPayPayRequestResponse(
    val appId: String?,
    val bargainorId: Long?,

    val tokenId: String?,
    val nonce: String?,
    val pubAcc: String?,
    val sig: String?,
    val sigType: String?,
    val pubAccHint: String?,
    val timeStamp: Long?,

    val serialNumber: String?
) : LLSPayResponse()

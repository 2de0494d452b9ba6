/*
 * Turns an Alipay result map into a typed outcome: a private reader pulls three keys out by
 * property delegation, and fromMap wraps success in Right and every other outcome in Left.
 */
package com.liulishuo.llspay.alipay

import androidx.annotation.Keep
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

data class AlipayResp(
    /**
     * <b>ONLY 9000 would generate result. 6001 would generate AliPayCancelled, others AliPayException, both as Left</b>
     */
    private val resultStatus: String,
    private val result: String?,
    private val memo: String?
) {
    @Keep
    private class ResultMapReader(private val map: Map<String, String>) {
        /**
         * Delegated reads throw NoSuchElementException on a missing key, so result and memo must
         * be present even though AlipayResp allows them to be null.
         */
        val resultStatus: String by map
        val result: String by map
        val memo: String by map
    }

    companion object {
        fun fromMap(map: Map<String, String>): Result2<Throwable, AlipayResp> = try {
            val reader = ResultMapReader(map)
            when (reader.resultStatus) {
                "9000" -> Right(AlipayResp(reader.resultStatus, reader.result, reader.memo))
                "6001" -> throw (AliPayCancelled(reader.resultStatus, reader.result, reader.memo))
                else -> throw (AliPayException(reader.resultStatus, reader.result, reader.memo))
            }
        } catch (t: Throwable) {
            // This also catches missing-key errors, so fromMap never throws.
            Left(t)
        }
    }
}

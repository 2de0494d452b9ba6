/*
 * Network response with every pay request field nullable, so missing values can be detected
 * afterwards. @Keep stops code shrinking from removing or renaming the class or its fields.
 */
package com.liulishuo.llspay.wechat

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawWechatPayRequestResponse(
    val appid: String?,
    val partnerid: Long?,
    val prepayid: String?,
    val `package`: String?,

    val timestamp: Long?,

    val noncestr: String?,

    /**
     * The wechat pay signature.
     */
    val sign: String?
) : LLSPayResponse()

/*
 * Holds the temporary OSS credentials that Gson reads from a token response, and turns them into
 * the uploader's StsCredentials with the fields passed in the same order.
 */
package com.liulishuo.lingodarwin.center.uploader.oss

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.uploader.aliyun.StsCredentials
import java.io.Serializable

@Keep
data class OssTokenResponse(
    @SerializedName("secretAccessKey") val secretAccessKey: String,
    @SerializedName("sessionToken") val sessionToken: String,
    @SerializedName("accessKeyId") val accessKeyId: String,
    @SerializedName("expireTime") val expireTime: Long
) : Serializable {
    fun toOSSToken() = StsCredentials(
        secretAccessKey, sessionToken, accessKeyId, expireTime
    )
}

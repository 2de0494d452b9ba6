package com.liulishuo.uploader.aliyun.oss.auth

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC-SHA1 of a UTF-8 text under a secret key, as Base64 (the OSS request signature). */
internal class HmacSha1Signer {

    fun computeHmac(key: String, data: String): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), ALGORITHM))
        return Base64.encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private companion object {
        const val ALGORITHM = "HmacSHA1"
    }
}

package com.liulishuo.lingodarwin.loginandregister.welcome

import java.math.BigInteger
import java.security.MessageDigest
import okhttp3.Request

// Maps the MD5 of deviceId + suffix to a stable value in [0, 1], or null on failure.
internal fun hashRatio(deviceId: String, suffix: String): Double? {
    try {
        val bytes = "$deviceId$suffix".toByteArray()
        val digest = MessageDigest.getInstance("MD5").apply { update(bytes) }.digest()
        // BigInteger of the signed digest, taken absolute and mod Int.MAX_VALUE, then divided by
        // it, giving a value in [0, 1).
        return BigInteger(digest).abs().mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toDouble() / Int.MAX_VALUE
    } catch (ignored: Exception) {
    }
    return null
}

internal val Request.authToken: String?
    get() = header("Authorization")?.takeIf { it.length > "Bearer ".length }?.substring("Bearer ".length)

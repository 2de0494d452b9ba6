/*
 * Maps an identifier plus a salt to a stable fraction, so the same input always lands in the same
 * canary bucket.
 */
package com.liulishuo.cert_pinner

import java.math.BigInteger
import java.security.MessageDigest

fun bucket(s: String, hintSuffix: String): Double? {
    return computeBucket(s, hintSuffix)
}

fun pinnerBucket(s: String): Double? {
    return hashPinner(s)
}

private fun hashPinner(s: String): Double? {
    return computeBucket(s, "cert_pinner")
}

// 将 s + hintSuffix 的 MD5 映射到 [0, 1] 区间，出错时返回 null
private fun computeBucket(s: String, hintSuffix: String): Double? {
    try {
        val md = MessageDigest.getInstance("MD5")
        val d = (s + hintSuffix).toByteArray().let {
            md.update(it)
            md.digest()
        }
        // The digest is read as a signed integer, made positive, and reduced modulo
        // Integer.MAX_VALUE. Dividing by that value gives a result at least 0 and below 1.
        return BigInteger(d).abs()
                .mod(BigInteger.valueOf(Integer.MAX_VALUE.toLong()))
                .toDouble() / Integer.MAX_VALUE.toDouble()
    } catch (e: Exception) {
        return null
    }
}

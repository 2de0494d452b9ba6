/*
 * Buckets an identifier into a stable fraction for canary rollout by hashing it together with the
 * fixed experiment tag, returning null if hashing fails.
 */
package com.liulishuo.lingodns.hook

import java.math.BigInteger
import java.security.MessageDigest

fun getRatio(identifier: String): Double? = getLingoDnsRatio(identifier)

private fun getLingoDnsRatio(identifier: String): Double? {
    return md5Ratio(identifier, "lingodns")
}

// Maps identifier + experiment to a stable value in [0, 1] via its MD5 hash
private fun md5Ratio(identifier: String, experiment: String): Double? {
    return try {
        val id = identifier + experiment
        val digest = MessageDigest.getInstance("MD5")
        digest.update(id.toByteArray())
        val messageDigest = digest.digest()
        // The digest is read as a signed number, so abs() is needed to keep the modulo result
        // non-negative.
        val md5 = BigInteger(messageDigest)
        val md5bi = md5.abs()
        // Remainders run from 0 to Int.MAX_VALUE - 1, so the ratio is in [0, 1).
        md5bi.mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toDouble() / Int.MAX_VALUE.toDouble()
    } catch (e: Exception) {
        null
    }
}

/*
 * Derives a short base-36 file name from the MD5 digest of a string.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5FileNameGenerator {

    fun md5FileName(imageUri: String): String {
        val md5Str = md5Digest(imageUri.toByteArray())
        // The 16 digest bytes are read as a signed number, so abs() removes a possible minus sign.
        // If MD5 is unavailable, the digest is null and !! throws.
        return BigInteger(md5Str!!).abs().toString(36)
    }

    private fun md5Digest(bs: ByteArray): ByteArray? {
        var digest: ByteArray? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(bs)
            digest = md.digest()
        } catch (e: NoSuchAlgorithmException) {
            DubbingLogger.errorWithThrowable("Md5FileNameGenerator", e, "error in getMD5")
        }
        return digest
    }
}

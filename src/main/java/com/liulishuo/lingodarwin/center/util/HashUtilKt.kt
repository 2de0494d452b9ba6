/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex digits.
 */
package com.liulishuo.lingodarwin.center.util

import java.security.MessageDigest

/**
 * 获取字符串到 sha1 字符串的 hex 表示
 */
fun String.sha1(): String {
    return digestHex(this, "SHA-1")
}

private fun digestHex(text: String, algorithm: String): String {
    val md = MessageDigest.getInstance(algorithm)
    val bytes = md.digest(text.toByteArray())
    // Each byte becomes two hex digits, so a SHA-1 digest gives 40 characters.
    return bytes.fold("", { str, it -> str + "%02x".format(it) })
}

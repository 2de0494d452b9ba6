/*
 * Hashes bytes with a named MessageDigest algorithm and renders the digest as lowercase hex.
 */
package com.liulishuo.russell.internal

import java.security.MessageDigest

fun hexDigest(algo: String, input: ByteArray): String {
  val digest = MessageDigest.getInstance(algo).digest(input)
  // Adding 0x100 keeps two digits per byte: 0x0A becomes 0x10A, then "10a", then "0a".
  return digest.joinToString(separator = "") {
    (((it.toInt() and 0xFF) + 0x100).toString(16)).substring(1)
  }
}

fun sha1(input: String): String = hexDigest("SHA1", input.toByteArray())

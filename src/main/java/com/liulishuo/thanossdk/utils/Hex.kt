package com.liulishuo.thanossdk.utils

/**
 * Lower-case hexadecimal text of bytes and back, as the DNSPod HTTP DNS service exchanges them.
 */
object Hex {
    private val DIGITS = "0123456789abcdef".toCharArray()

    fun encodeHexString(data: ByteArray): String {
        val out = CharArray(data.size * 2)
        for (i in data.indices) {
            val v = data[i].toInt() and 0xff
            out[2 * i] = DIGITS[v ushr 4]
            out[2 * i + 1] = DIGITS[v and 0x0f]
        }
        return String(out)
    }

    /** Throws IllegalArgumentException for an odd length or a character that is not a hex digit. */
    fun decodeHex(data: CharArray): ByteArray {
        require(data.size % 2 == 0) { "Odd number of characters." }
        return ByteArray(data.size / 2) { i ->
            ((digit(data[2 * i]) shl 4) or digit(data[2 * i + 1])).toByte()
        }
    }

    private fun digit(c: Char): Int {
        val d = Character.digit(c, 16)
        require(d >= 0) { "Illegal hexadecimal character $c" }
        return d
    }
}

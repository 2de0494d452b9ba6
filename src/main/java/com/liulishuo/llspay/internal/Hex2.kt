/*
 * Turns bytes, or a string's UTF-8 bytes, into lowercase hex with two digits per byte.
 */
package com.liulishuo.llspay.internal

internal class Hex2 {

  private object ByteToHex : Function1<Byte, String> {

    override fun invoke(p1: Byte): String {
      // Adding 0x100 forces three hex digits, so 0x0A gives 10a, and substring(1) keeps 0a with
      // its leading zero.
      return (0xFF and p1.toInt()).let { it + 0x100 }
          .toString(16).substring(1)
    }
  }

  companion object {

    fun String.toHex(): String {
      return toByteArray().toHex()
    }

    fun ByteArray.toHex(): String {
      return map(ByteToHex).fold(StringBuilder()) { acc: StringBuilder, s: String ->
        acc.append(s)
      }.toString()
    }
  }
}

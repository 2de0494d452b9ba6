package com.liulishuo.dmp.utils

class HexUtils {
    // Formats a byte as two lowercase hex digits, keeping the leading zero.
    object ByteToHex : (Byte) -> String {
        override fun invoke(b: Byte): String {
            // Worked example: 10 becomes 0x10A, "10a", then "0a"; -1 becomes 0x1FF, then "ff".
            return (b.toInt() and 0xFF).plus(0x100).toString(16).substring(1)
        }
    }

}

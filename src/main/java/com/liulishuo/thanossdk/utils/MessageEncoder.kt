/*
 * Caps a message at 8192 bytes of the platform default encoding, so a multi-byte character
 * straddling the cut is split before the bytes become a string again.
 */
package com.liulishuo.thanossdk.utils

object MessageEncoder {

    /**
     * 按8k截断字符串
     *
     */
    fun truncate(originMessage: String): String {

        var messageBytes = originMessage.toByteArray()
        if (messageBytes.size > 8 * 1024) {
            messageBytes = messageBytes.copyOfRange(0, 8 * 1024)
        }
        return try {
            String(messageBytes)
        } catch (exception: Exception) {
            exception.message ?: "size over 8kb"
        }
    }

}

/*
 * Accepts a character whose byte value is 33..126 (printable ASCII, no space) unless
 * ChineseCharPredicate matches it.
 */
package com.liulishuo.overlord.child.activity

/**
 * filter ascii 非中文字符
 *
 */

internal object AsciiNonChinesePredicate : (Char) -> Boolean {
    override fun invoke(char: Char): Boolean {
        val code = char.toByte()
        return (code in (33..126)) && (!ChineseCharPredicate(char))
    }
}

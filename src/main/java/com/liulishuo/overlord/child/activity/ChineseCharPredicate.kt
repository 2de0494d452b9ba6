/*
 * Matches one character in the range U+4E00 to U+9FBF, using a regex.
 */
package com.liulishuo.overlord.child.activity

/**
 * filter 中文字符
 */

internal object ChineseCharPredicate : (Char) -> Boolean {

    override fun invoke(char: Char): Boolean {
        return char.toString().matches(Regex("[\u4E00-\u9FBF]"))
    }
}

package com.liulishuo.lingodarwin.scorer.util

/**
 * Text helpers for the local scorers, whose engines read plain English text.
 */
object ScorerUtil {

    /**
     * The text the scorer can read: typographic quotes and dashes become their ASCII forms, and
     * every other character outside printable ASCII (emoji, Chinese, control characters) is dropped.
     */
    fun filterInvalidCharacter(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '\u2018', '\u2019' -> sb.append('\'')
                '\u201C', '\u201D' -> sb.append('"')
                '\u2013', '\u2014' -> sb.append('-')
                else -> if (c in ' '..'~') sb.append(c)
            }
        }
        return sb.toString()
    }
}

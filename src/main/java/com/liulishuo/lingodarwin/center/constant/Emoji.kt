package com.liulishuo.lingodarwin.center.constant

/** Emoji that lead a tip's text; [value] is the character itself. */
enum class Emoji(val value: String) {
    FISTED_HAND("\uD83D\uDC4A"),
    WOMAN("\uD83D\uDC69"),
    THUMBS_UP("\uD83D\uDC4D"),
    VICTORY("\u270C"),
    RAISING_HAND("\uD83D\uDE4B"),
    CLAP("\uD83D\uDC4F")
}

/*
 * Closed set of hint kinds: no hint, a skip, or nullable text with an auto-play flag.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise.model

sealed class Hint {

    object EmptyHint : Hint()

    object SkipHint : Hint()

    class TextHint(
        val text: String?,
        val isAutoPlay: Boolean
    ) : Hint()
}

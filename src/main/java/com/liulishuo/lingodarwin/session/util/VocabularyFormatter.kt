package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.session.model.Vocabulary

/**
 * Joins a Vocabulary's briefs to a String as
 * "{brief1.POS} {brief1.content}, {brief2.POS} {brief2.content}, {...}",
 * leaving out a blank POS.
 */
fun Vocabulary.joinBriefsToString(): String {
    // Uses the default ", " separator; an empty briefs list gives "". Example: briefs (n, cat) and
    // (blank, dog) give "n cat, dog".
    return briefs.joinToString(
        transform = {
            if (it.pos.isNullOrBlank()) {
                it.content
            } else {
                "${it.pos} ${it.content}"
            }
        }
    )
}

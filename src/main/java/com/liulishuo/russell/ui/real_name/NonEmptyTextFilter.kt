/*
 * Maps text to true when it has at least one character and to false when it is empty.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object NonEmptyTextFilter : Function<CharSequence, Boolean> {
    override fun apply(it: CharSequence): Boolean {
        return it.isNotEmpty()
    }
}

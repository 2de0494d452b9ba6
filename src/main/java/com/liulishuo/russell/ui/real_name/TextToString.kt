/*
 * Turns any CharSequence, including editable text, into a plain String.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object TextToString : Function<CharSequence, kotlin.String> {
    override fun apply(it: CharSequence): kotlin.String = it.toString()
}

/*
 * RxJava mapper turning a CharSequence, such as editable text, into a String.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

private object ToStringMapper : Function<CharSequence, String> {
    override fun apply(it: CharSequence): String = it.toString()
}

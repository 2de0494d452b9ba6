/*
 * RxJava mapper yielding true exactly when the text has at least one character.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

private object NotEmptyMapper : Function<CharSequence, Boolean> {
    override fun apply(it: CharSequence): Boolean = it.isNotEmpty()
}

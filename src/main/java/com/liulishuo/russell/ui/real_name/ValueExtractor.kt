/*
 * RxJava mapper that drops the Left/Right distinction of an Either of Booleans and returns the
 * Boolean from whichever side is present.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Function

private object ValueExtractor : Function<Either<Boolean, Boolean>, Boolean> {
    override fun apply(it: Either<Boolean, Boolean>): Boolean = when (it) {
        is Left -> it.value
        is Right -> it.value
    }
}

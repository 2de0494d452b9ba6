/*
 * RxJava filter over an Either of Booleans that passes only Right values, whatever Boolean either
 * side carries.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Predicate

private object SuccessPredicate : Predicate<Either<Boolean, Boolean>> {
    override fun test(it: Either<Boolean, Boolean>): Boolean = when (it) {
        is Left -> false
        is Right -> true
    }
}

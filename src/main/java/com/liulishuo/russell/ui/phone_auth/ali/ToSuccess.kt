/*
 * Tags an Intent as Right, marking a successful login outcome in the login pipeline's Either.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Function

internal object ToSuccess : Function<Intent, Either<Intent, Intent>> {
    override fun apply(it: Intent): Either<Intent, Intent> = Right(it)
}

/*
 * Tags an Intent as Left, marking the fallback outcome in the login pipeline's Either.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import io.reactivex.functions.Function

internal object ToFailure : Function<Intent, Either<Intent, Intent>> {
    override fun apply(it: Intent): Either<Intent, Intent> = Left(it)
}

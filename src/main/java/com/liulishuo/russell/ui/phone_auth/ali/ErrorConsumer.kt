/*
 * Error consumer that ignores the throwable and reports the fixed result, wrapped in Right,
 * through the owner's owner callback.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.Consumer

internal class ErrorConsumer<T>(
    private val owner: ResultDispatcher,
    private val result: MaybeAuthenticationResult
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        owner.owner.callback(Right(result))
    }
}

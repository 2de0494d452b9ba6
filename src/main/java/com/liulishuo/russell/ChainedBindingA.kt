/*
 * Runs the inner J with a ChainedBindingACallback that maps its result through ioc, and returns a
 * CompositeDisposable to which the inner J's disposable is added.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ChainedBindingA(
    val inJ: J,
    val ioc: (AuthFlow, Any?) -> Any?
) : J {
    override fun invoke(
        success: ProcessorSuccess,
        context: AuthFlow,
        android: Context,
        callback: (Either<Any?>) -> Unit
    ) = CompositeDisposable().also {
        // The callback shares this composite, so disposing the returned value stops any later
        // result of inJ from reaching callback.
        it.addOrDispose(
            inJ.invoke(
                success,
                context,
                android,
                ChainedBindingACallback(
                    disposable = it,
                    success = success,
                    context = context,
                    android = android,
                    callback = callback,
                    outer = this
                )
            )
        )
    }
}

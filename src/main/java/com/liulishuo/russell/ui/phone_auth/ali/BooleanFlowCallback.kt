/*
 * Continues a real-name flow once its processor step finishes. An error reaches the caller as
 * Left. A success carries a next step function, which is invoked with the stored flow, input flag,
 * context and the same caller callback. The cancel handle of that next step joins the shared
 * disposable, so disposing the handle returned by BooleanFlowWrapper stops it as well.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class BooleanFlowCallback(
    private val disposable: CompositeDisposable,
    private val owner: BooleanFlowWrapper,
    private val authEnv: AuthFlow,
    private val android: Context,
    private val callback: (Either<Throwable, RealName.Status>) -> (Unit),
    private val input: Boolean?
) : (Either<Throwable, ProcessorSuccess<(AuthFlow, Boolean?, Context, (Either<Throwable, RealName.Status>) -> (Unit)) -> (() -> (Unit))>>) -> (Unit) {
    override fun invoke(result: Either<Throwable, ProcessorSuccess<(AuthFlow, Boolean?, Context, (Either<Throwable, RealName.Status>) -> (Unit)) -> (() -> (Unit))>>) {
        // Once the caller has cancelled, neither the error nor the next step is passed on.
        if (!disposable.isDisposed()) {

            when (result) {
                is Left -> callback(Left(result.value))
                is Right -> {
                    val success = result.value
                    disposable.addOrDispose(
                        success.result(
                            authEnv,
                            input,
                            android,
                            callback
                        )
                    )
                }
            }
        }
    }

}
